/*
 * Serializable answer of CheckConnection: an integer TestValue beside the ErrorType status, an
 * error text and a SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class CheckConnectionResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public int TestValue;
	public ErrorType CheckConnectionResult;
	public String errorMsg;

	public SoapObject _result;
}
