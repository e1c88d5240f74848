package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetPlayerDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Raw lists with element types not fixed here. Serializing this object requires every element
	 * to be Serializable.
	 */
	public ArrayList playerScreenList;
	public ArrayList playerParamList;
	public ArrayList facebookAppList;
	public ArrayList twitterAppList;
	public ArrayList tagPlayerList;
	public ArrayList playerProfilScreenList;
	public PlayerProfil playerProfil;
	public View_PlayerStatus playerStatus;
	
	public ErrorType GetPlayerDataResult;

	public String errorMsg;
	
	public SoapObject _result;
}
