/*
 * Serializable firmware-check answer: a doUpdate flag, the newFirmware, path and length values,
 * and an ErrorType status, error text and SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class CheckPlayerFirmwareResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public boolean doUpdate;
	public String newFirmware;
	public String path;
	public long length;
	public ErrorType CheckPlayerFirmwareResult;
	public String errorMsg;

	public SoapObject _result;
}
