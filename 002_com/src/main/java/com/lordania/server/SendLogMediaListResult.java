/*
 * Serializable holder pairing a raw ksoap2 SoapObject response with an error message and a list.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class SendLogMediaListResult implements Serializable {

    private static final long serialVersionUID = -1166006770093411055L;
	public SoapObject _result;
	public String errorMsg;
	/**
	 * Raw ArrayList, so element types are not checked at compile time.
	 */
	public ArrayList ListLogMedia;
}
