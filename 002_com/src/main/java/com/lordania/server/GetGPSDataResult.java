/*
 * Holds GPS lists of media, markers, routes and their links, plus an ErrorType status, error text
 * and the raw SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetGPSDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * These are raw lists, so readers must cast each element.
	 */
	public ArrayList ListMedia;
	
	public ArrayList ListMarker;
	public ArrayList ListMarkerMedia;
	public ArrayList ListRoute;
	public ArrayList ListRouteMarker;

	public ErrorType GetGPSDataResult;

	public String errorMsg;
	
	public SoapObject _result;
}
