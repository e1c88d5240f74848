/*
 * Serializable GetPublicKey answer: one String result with no ErrorType field, plus an error text
 * and a SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class GetPublicKeyResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public String GetPublicKeyResult;
	public String errorMsg;

	public SoapObject _result;
}
