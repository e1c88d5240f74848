/*
 * Bundles a player's data into one serializable object: screen, parameter, social app, tag and
 * profile-screen lists, a single profile and a status view, plus an ErrorType status, error text
 * and the raw SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetPlayerDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayList<PlayerScreen> playerScreenList;
	public ArrayList<PlayerParam> playerParamList;
	public ArrayList<FacebookApp> facebookAppList;
	public ArrayList<TwitterApp> twitterAppList;
	public ArrayList<View_TagwordPlayer> tagPlayerList;
	public ArrayList<PlayerProfilScreen> playerProfilScreenList;
	public PlayerProfil playerProfil;
	public View_PlayerStatus playerStatus;
	
	public ErrorType GetPlayerDataResult;

	public String errorMsg;
	
	public SoapObject _result;
}
