/*
 * Holds a serial check's outcome in public fields: an ErrorType status, error text, npk, a server
 * URL and the raw SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class CheckSerialResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
		
	public ErrorType CheckSerialResult;
	public String errorMsg;
	public String npk;
	public String serverURL;
	
	public SoapObject _result;
}
