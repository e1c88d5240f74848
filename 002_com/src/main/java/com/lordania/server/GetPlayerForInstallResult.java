/*
 * Holds player install data as raw lists of names, serial numbers and express flags, plus a server
 * URL, an ErrorType status, error text and the raw SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetPlayerForInstallResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayList Name;
	public ArrayList SerialNumber;
	public ArrayList IsExpress;
	public String serverURL;
	
	public ErrorType GetPlayerForInstallResult;
	public String errorMsg;
	public SoapObject _result;
}
