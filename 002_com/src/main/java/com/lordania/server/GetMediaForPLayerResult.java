/*
 * Holds a raw list of player serial numbers, error text and the raw SoapObject, with no ErrorType
 * status field.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetMediaForPLayerResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayList listPlayerSerialNumber;
	
	public String errorMsg;
	
	public SoapObject _result;
}
