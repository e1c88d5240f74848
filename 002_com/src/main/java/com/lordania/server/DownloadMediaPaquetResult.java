/*
 * Serializable answer to one packet download: the bytes in PaquetOut, an IsLast flag, and a boxed
 * CanDownload that stays null until set.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class DownloadMediaPaquetResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public boolean IsLast;
	public byte[] PaquetOut;
	public Boolean CanDownload;
	public String errorMsg;

	public SoapObject _result;
}
