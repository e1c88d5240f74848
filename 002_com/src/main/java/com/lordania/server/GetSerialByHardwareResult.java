/*
 * Plain holder with no behavior: an ErrorType status, a serial string, an error message and a raw
 * SoapObject result.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("all")
public class GetSerialByHardwareResult implements Serializable 
{
	@SuppressWarnings("unused")
	private static final long serialVersionUID = -1166006770093411055L;
	public ErrorType GetSerialByHardwareResult;
	public String SerialNumber;
	public String errorMsg;

	
	public SoapObject _result;
}
