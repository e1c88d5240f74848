/*
 * Keeps connection settings and pending items as static state shared across the process, and
 * builds ksoap2 HTTP transports from that state. The proxied constructor is chosen only when
 * useProxy is set.
 */
package com.lordania.core;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.transport.HttpTransportSE;

public class ConnectionSettings {

	public static Boolean useProxy = false;
	public static String serverHost = "";
	public static String serverUser = "";
	public static String serverPassword = "";
	public static String serverPath = "";
	static HashMap entryMap;

	static int connectionCount = 0;
	static String lastError = "";
	static List pendingItems;
	private static Proxy proxy;

	static {
		pendingItems = new ArrayList();
		entryMap = new HashMap();
		proxy = null;
	}

	public static List getPendingItems() {
		return pendingItems;
	}

	/**
	 * useProxy is read on every call, so changing it only affects transports created afterwards.
	 */
	public static HttpTransportSE createTransport(String host, int port) {
		if (useProxy)
			return new HttpTransportSE(proxy, host, port);
		else
			return new HttpTransportSE(host, port);

	}


}
