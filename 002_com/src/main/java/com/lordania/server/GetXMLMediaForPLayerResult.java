/*
 * Holds raw lists of XML media, XML media data and XML feeds, with an ErrorType status, error text
 * and the raw SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetXMLMediaForPLayerResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayList ListXmlMedia;
	public ArrayList ListxmlMediaData;
	public ArrayList ListXmlFeed;
	
	public ErrorType GetXMLMediaForPLayerResult;
	public String errorMsg;
	public SoapObject _result;
}
