/*
 * Serializable GetStatusSettings answer: a PlayerStatus object, null until set, with an ErrorType
 * status, an error text and a SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class GetStatusSettingsResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public PlayerStatus status;
	public ErrorType GetStatusSettingsResult;
	public String errorMsg;

	public SoapObject _result;
}
