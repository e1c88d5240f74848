/*
 * Wraps one error code returned by the SOAP service as text. The static strings list the known
 * codes, and each code equals its own name, so a caller tests a result by comparing value to one
 * of them with equals.
 */
package com.lordania.server;

import java.io.Serializable;

import org.ksoap2.serialization.SoapPrimitive;

public class ErrorType implements Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Each constant holds its own name as text, matching what the service sends in value.
	 */
	public static String IP_NOT_VALID = "IP_NOT_VALID";
	public static String SERIAL_ALREADY_USED = "SERIAL_ALREADY_USED";
	public static String SERIAL_NOT_EXIST = "SERIAL_NOT_EXIST";
	public static String LICENSE_NOT_VALID = "LICENSE_NOT_VALID";
	public static String PLAYER_IN_GROUP = "PLAYER_IN_GROUP";
	public static String AUTHENTICATION_FAILURE = "AUTHENTICATION_FAILURE";
	public static String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";

	public static String NOT_AUTHORIZED = "NOT_AUTHORIZED";
	public static String NOT_POSSIBLE = "NOT_POSSIBLE";
	public static String MAX_CONTENT_REACHED = "MAX_CONTENT_REACHED";
	public static String MAX_DURATION_REACHED =  "MAX_DURATION_REACHED";
	public static String CONNECTION_ERROR =  "CONNECTION_ERROR";
	public static String DISCONNECTED =  "DISCONNECTED";
	public static String GOOD =  "GOOD";
	public static String HAVENT_SCHEDULE = "HAVENT_SCHEDULE";
	public static String PLAYLIST_EMPTY = "PLAYLIST_EMPTY";
	public static String SERVER_REDIRECT = "SERVER_REDIRECT";
    public static String FORBIDDEN_VALUE ="FORBIDDEN_VALUE";
    public static String RATE_LIMIT_REACHED ="RATE_LIMIT_REACHED";
	
	/**
	 * The raw text of the primitive; it is not checked against the constants, so an unknown code
	 * passes through unchanged.
	 */
	public String value;

	/**
	 * Calls toString on obj without a null check, so a null obj throws NullPointerException.
	 */
	public static ErrorType Convert(SoapPrimitive obj) {
		
		ErrorType e = new ErrorType();
		e.value = obj.toString();
		return e;
	}
}
