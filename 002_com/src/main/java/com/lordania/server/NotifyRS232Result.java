/*
 * Serializable NotifyRS232 answer which, like the other notify results, has only an error text and
 * a SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NotifyRS232Result implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public String errorMsg;

	public SoapObject _result;
}
