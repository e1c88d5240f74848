/*
 * Serializable GetFeedText answer: an XMLMediaData list in ListFeedText, null until assigned, plus
 * an ErrorType status, error text and SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetFeedTextResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayList<XMLMediaData> ListFeedText;
	public ErrorType GetFeedTextResult;
	public String errorMsg;

	public SoapObject _result;
}
