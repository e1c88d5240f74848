/*
 * Keeps one process-wide proxy configuration in static fields and hands it to each HTTP client the
 * app uses. initProxy has to run first: it resets the state and, when enabled, builds a
 * java.net.Proxy, a Basic Proxy-Authorization value and a default Authenticator.
 * getHttpTransportSE, getConnexion and the two header getters read these back for ksoap2 and
 * HttpURLConnection. setWebViewProxy pushes host and port into a WebView by reflection on Android
 * internals, with private variants for successive platform generations that share
 * getFieldValueSafely.
 */
package com.lordania.common;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.transport.HttpTransportSE;

public class ProxyManager
{

	// Variables for proxy configuration for SOAP
	static public boolean proxyEnable = false;
	/**
	 * These hold the raw values from the last initProxy call; the port stays a string here, and
	 * its parsed form lives in portNumber, which is 0 when the port is empty or not a number.
	 */
	public static String proxyAddress = "";
	public static String proxyPort = "";
	public static String proxyUser = "";
	public static String proxyPassword = "";

	/**
	 * This is the Basic credential sent as Proxy-Authorization, built from
	 * proxyUser:proxyPassword.
	 */
	static String authString = "";
	static int portNumber = 0;

	/**
	 * Both carry the same single Proxy-Authorization entry, one as ksoap2 header properties and
	 * one as a plain map. initProxy replaces them with new objects rather than clearing them, so
	 * references obtained before a later initProxy keep the old entries.
	 */
	static List<HeaderProperty> headerPropertieList = new ArrayList<HeaderProperty>();
	static HashMap<String, String>     blobHeader     = new HashMap<String,String>();

	// Object for proxy configuration for Java
	private static Proxy proxyJava = null;

	ProxyManager()
	{
	}

	/**
	 * Init the static proxy configuration.
	 *
	 * @param enable
	 * @param address
	 * @param port
	 * @param user
	 * @param password
	 */
	public static void initProxy(Boolean enable, String address, String port, String user, String password){
		// Clearing the default Authenticator and replacing both header collections before the
		// enable check means a call with enable false drops the credentials of an earlier enabled
		// call. An unparsable port is ignored and leaves portNumber at 0, which then goes into the
		// InetSocketAddress. Example: user u and password p give Basic followed by the Base64 of
		// u:p.
		proxyEnable = enable;
		proxyAddress = address;
		proxyPort = port;
		proxyUser = user;
		proxyPassword = password;

		Authenticator.setDefault(null);	 // Clear the authentication

		portNumber = 0;
		headerPropertieList = new ArrayList<HeaderProperty>(); // Clear the header
		blobHeader          = new HashMap<String,String>();

		if(proxyEnable){
			// For SOAP
			try
			{
				if (!proxyPort.isEmpty())
					portNumber = Integer.parseInt(proxyPort);
			}
			catch (NumberFormatException nfe)
			{
			}

			// For Java
			proxyJava = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyAddress,portNumber));

			// Calculate the Authorization header
			authString = "Basic " + Base64.encode((proxyUser+":"+proxyPassword).getBytes());

			// For SOAP
			headerPropertieList.add(new HeaderProperty("Proxy-Authorization", authString));
			blobHeader.put("Proxy-Authorization", authString);

			// For Java
			Authenticator.setDefault(new Authenticator()
				{
					public PasswordAuthentication getPasswordAuthentication()
					{
						return (new PasswordAuthentication(proxyUser, proxyPassword.toCharArray()));
					}
				});
		}
		else
		{
			proxyJava = null;
		}
	}

	/**
	 * Simple wrapper to obtains an HttpTransportSE based on the function
	 * initProxy() configuration.
	 *
	 * @param url
	 * @param timeout
	 * @return HttpTransportSE
	 */
	public static HttpTransportSE getHttpTransportSE(String url, int timeout)
	{
		// Routes SOAP calls through proxyJava only while the proxy is enabled; the transport gets
		// no credentials here, so callers add getProxyAuthenticationHeader to their requests.
		if (proxyEnable)
			return new HttpTransportSE(proxyJava, url, timeout);
		return new HttpTransportSE(url, timeout);
	}

	/**
	 * Simple wrapper to obtain the property's header required for the proxy
	 * authentication.
	 *
	 * @return List<HeaderProperty>
	 */
	public static List<HeaderProperty> getProxyAuthenticationHeader()
	{
		return headerPropertieList;
	}

	/**
	 * Simple wrapper to obtain the property's header required for the proxy
	 * authentication.
	 *
	 * @return HashMap<String,String>
	 */
	public static HashMap<String,String> getBlobProxyAuthenticationHeader()
	{
		return blobHeader;
	}

	/**
	 * Obtains a HttpURLConnection based on the function
	 * initProxy() configuration.
	 *
	 * @param url
	 * @return HttpURLConnection
	 */
	public static HttpURLConnection getConnexion(String url) throws IOException
	{
		URL url_obj = new URL(url);

		HttpURLConnection conn = null;

		// Besides opening the connection through proxyJava, this sets the Basic header on the
		// request directly, in addition to the default Authenticator.
		if (proxyEnable)
		{
			conn = (HttpURLConnection) url_obj.openConnection(proxyJava);
			conn.setRequestProperty("Proxy-Authorization",authString);
		}
		else
			conn = (HttpURLConnection) url_obj.openConnection();

		return conn;
	}

	/**
	 * Returns the proxy object
	 *
	 * @return proxy
	 */
	public static Proxy getProxy()
	{
		return proxyJava;
	}

	/**
	 * Sets the proxy for this webview and all regular HTTP requests.
	 *
	 * @return true if proxy configuration successful, false otherwise
	 */
	public static boolean setWebViewProxy(WebView webView)
	{
		// Returns true when no proxy is enabled, since there is nothing to apply. Otherwise only
		// the 4.4+ variant runs, with android.app.Application as the class that holds mLoadedApk,
		// and its result is returned.
		boolean returnValue = true;

		if (proxyEnable)
		{
			returnValue = ProxyManager.setProxyKKPlus(webView, proxyAddress, portNumber, "android.app.Application");
		}

		return returnValue;
	}

	/**
	 * Set the proxy for android API < Honeycomb(3.0)
	 *
	 * @param host
	 * @param port
	 * @return true if successfully set proxy, false otherwise
	 */
	@SuppressWarnings("rawtypes")
	private static boolean setProxyUpToHC(WebView webKit, String host, int port)
	{
		Log.d("ProxyManager", "Setting proxy with <= 3.2 API.");

		try
		{
			// Reaches the WebView network stack by reflection: Network.getInstance(context) gives
			// the network object, its mRequestQueue field gives the queue, and the queue's
			// mProxyHost is overwritten with an HttpHost for host and port. Lookup failures are
			// logged and return false, and the finally block puts back the field's original
			// accessibility.
			HttpHost ProxyHttpHost = new HttpHost(host, port);

			Class networkClass = null;

			networkClass = Class.forName("android.webkit.Network");
			if (networkClass == null)
			{
				Log.e("ProxyManager",
						"failed to get class for android.webkit.Network");
				return false;
			}

			Object networkObj = null;
			Method getMethod = networkClass.getMethod("getInstance",
					Context.class);
			if (getMethod == null)
				Log.e("ProxyManager", "failed to get getInstance method");

			networkObj = getMethod.invoke(networkClass,
					webKit.getContext());

			if (networkObj == null)
			{
				Log.e("ProxyManager", "error getting network: network is null");
				return false;
			}

			Object requestQueueObject = null;
			try
			{
				requestQueueObject = getFieldValueSafely(networkClass
						.getDeclaredField("mRequestQueue"), networkObj);
			}
			catch (Exception e)
			{
				Log.e("ProxyManager", "error getting field value");
				return false;
			}
			if (requestQueueObject == null)
			{
				Log.e("ProxyManager", "Request queue is null");
				return false;
			}

			Field proxyHostField = null;
			try
			{
				Class requestQueueClass = Class
						.forName("android.net.http.RequestQueue");

				proxyHostField = requestQueueClass
						.getDeclaredField("mProxyHost");

			}
			catch (Exception e)
			{
				Log.e("ProxyManager", "error getting proxy host field");
				return false;
			}

			boolean temp = proxyHostField.isAccessible();
			try
			{
				proxyHostField.setAccessible(true);
				proxyHostField.set(requestQueueObject, ProxyHttpHost);
			}
			catch (Exception e)
			{
				Log.e("ProxyManager", "error setting proxy host");
			}
			finally
			{
				proxyHostField.setAccessible(temp);
			}
		}
		catch (Exception e)
		{
			Log.e("ProxyManager", "error getting network: " + e);
			return false;
		}

		Log.d("ProxyManager", "Setting proxy with <= 3.2 API successful!");
		return true;
	}

	/**
	 * Set the proxy for android API ICE CREAM SANDWICH (4.0)
	 *
	 * @param host
	 * @param port
	 * @return true if successfully set proxy, false otherwise
	 */
	@SuppressWarnings("rawtypes")
	private static boolean setProxyICS(WebView webView, String host, int port)
	{
		try
		{
			Log.d("ProxyManager", "Setting proxy with 4.0 API.");

			// Follows WebView.mWebViewCore to WebViewCore.mBrowserFrame to
			// BrowserFrame.sJavaBridge, then calls updateProxy on that bridge with a new
			// ProxyProperties(host, port, null). Any failure along the chain is caught once and
			// returns false.
			Class jwcjbClass = Class
					.forName("android.webkit.JWebCoreJavaBridge");
			Class proxyPropertiesClass = Class
					.forName("android.net.ProxyProperties");
			Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");
			Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
			Class webViewClass = Class.forName("android.webkit.WebView");
			Method updateProxyInstanceMethod = jwcjbClass.getDeclaredMethod(
					"updateProxy", proxyPropertiesClass);

			Field webViewCoreField = webViewClass
					.getDeclaredField("mWebViewCore");
			Object t_webViewCoreFieldVal = getFieldValueSafely(
					webViewCoreField, webView);

			Field browserFrameField = webViewCoreClass
					.getDeclaredField("mBrowserFrame");
			Object webViewCoreFieldVal = getFieldValueSafely(browserFrameField,
					t_webViewCoreFieldVal);

			Field sJavaBridgeField = browserFrameClass
					.getDeclaredField("sJavaBridge");
			Object sJavaBridgeFieldVal = getFieldValueSafely(sJavaBridgeField,
					webViewCoreFieldVal);

			Constructor proxyPropertiesConstructor = proxyPropertiesClass
					.getConstructor(String.class, int.class, String.class);
			Object proxyPropertiesInstance = proxyPropertiesConstructor
					.newInstance(host, port, null);
			updateProxyInstanceMethod.invoke(sJavaBridgeFieldVal,
					proxyPropertiesInstance);

			Log.d("ProxyManager", "Setting proxy with 4.0 API successful!");
			return true;
		}
		catch (Exception e)
		{
			Log.e("ProxyManager", "failed to set HTTP proxy: " + e);
			return false;
		}
	}

	/**
	 * Set the proxy for android 4.1 - 4.3 API levels
	 *
	 * @param host
	 * @param port
	 * @return true if successfully set proxy, false otherwise
	 */
	@SuppressWarnings("rawtypes")
	private static boolean setProxyJB(WebView webView, String host, int port)
	{
		Log.d("ProxyManager", "Setting proxy with 4.1 - 4.3 API.");

		try
		{

			// Uses the same chain as setProxyICS, except that the core is read from the
			// WebViewClassic that the static fromWebView returns for this WebView, not from
			// WebView itself.
			Class webViewClassicClass = Class.forName("android.webkit.WebViewClassic");
			Class webViewClass = Class.forName("android.webkit.WebView");
			Method fromWebViewMethod = webViewClassicClass.getDeclaredMethod("fromWebView", webViewClass);
			Object webViewClassic = fromWebViewMethod.invoke(null, webView);

			Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
			Field mWebViewCoreField = webViewClassicClass.getDeclaredField("mWebViewCore");
			Object mWebViewCoreFieldVal = getFieldValueSafely(mWebViewCoreField, webViewClassic);

			Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");
			Field browserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
			Object browserFrameFieldVal = getFieldValueSafely(browserFrameField, mWebViewCoreFieldVal);

			Field sJavaBridgeField = browserFrameClass.getDeclaredField("sJavaBridge");
			Object sJavaBridgeFieldVal = getFieldValueSafely(sJavaBridgeField, browserFrameFieldVal);

			Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
			Constructor proxyPropertiesConstructor =
					proxyPropertiesClass.getConstructor(String.class, int.class, String.class);
			Class jwcjbClass = Class.forName("android.webkit.JWebCoreJavaBridge");
			Method updateProxyInstanceMethod =
					jwcjbClass.getDeclaredMethod("updateProxy", proxyPropertiesClass);
			updateProxyInstanceMethod.invoke(sJavaBridgeFieldVal,
					proxyPropertiesConstructor.newInstance(host, port, null));
		}
		catch (Exception e)
		{
			Log.e("ProxyManager", "Setting proxy with >= 4.1 API " +
					"failed with error: " + e.getMessage());
			return false;
		}

		Log.d("ProxyManager", "Setting proxy with 4.1 - 4.3 API successful!");
		return true;
	}

	/**
	 * Set the proxy for android API levels 4.4+ <br>
	 *
	 * @param host
	 * @param port
	 * @param applicationClassName
	 *            The package name of the Application class in your AndroidManifest.
	 * @return true if successfully set proxy, false otherwise
	 */
	@SuppressWarnings("rawtypes")
	private static boolean setProxyKKPlus(final WebView webView, final String host, int port, final String applicationClassName)
	{
		Log.d("ProxyManager", "Setting proxy with >= 4.4 API.");

		final Context appContext = webView.getContext().getApplicationContext();

		// The JVM proxy properties are set before any reflection, so they stay set even when the
		// method later returns false or throws.
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", port + "");
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", port + "");

		try
		{
			// Walks the application's LoadedApk receiver registry: mReceivers holds inner maps
			// whose keys are registered receivers. Each receiver whose class name contains
			// ProxyChangeListener gets onReceive called directly, with the application context and
			// a PROXY_CHANGE intent.
			Class applicationClass = Class.forName(applicationClassName);
			Field mLoadedApkField = applicationClass.getField("mLoadedApk");
			mLoadedApkField.setAccessible(true);
			Object mloadedApk = mLoadedApkField.get(appContext);
			Class loadedApkClass = Class.forName("android.app.LoadedApk");
			Field mReceiversField = loadedApkClass.getDeclaredField("mReceivers");
			mReceiversField.setAccessible(true);

			@SuppressWarnings("unchecked") ArrayMap receivers = (ArrayMap) mReceiversField.get(mloadedApk);
			for (Object receiverMap : receivers.values())
			{
				for (Object receiver : ((ArrayMap) receiverMap).keySet())
				{
					Class clazz = receiver.getClass();
					if (clazz.getName().contains("ProxyChangeListener"))
					{
						Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
						onReceiveMethod.invoke(receiver, appContext, new Intent("android.intent.action.PROXY_CHANGE"));

					}
				}
			}

			Log.d("ProxyManager", "Setting proxy with >= 4.4 API successful!");
			return true;
		}
		catch (ClassNotFoundException e)
		{
			// Each checked reflection failure is logged at verbose level with its message and
			// stack trace, then falls through to return false. Unchecked exceptions other than
			// IllegalArgumentException, such as a failed cast, are not caught here.
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter (stringWriter));
			String stacktrace = stringWriter.toString();

			Log.v("ProxyManager", e.getMessage());
			Log.v("ProxyManager", stacktrace);
		}
		catch (NoSuchFieldException e)
		{
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter (stringWriter));
			String stacktrace = stringWriter.toString();

			Log.v("ProxyManager", e.getMessage());
			Log.v("ProxyManager", stacktrace);
		}
		catch (IllegalAccessException e)
		{
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter (stringWriter));
			String stacktrace = stringWriter.toString();

			Log.v("ProxyManager", e.getMessage());
			Log.v("ProxyManager", stacktrace);
		}
		catch (IllegalArgumentException e)
		{
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter (stringWriter));
			String stacktrace = stringWriter.toString();

			Log.v("ProxyManager", e.getMessage());
			Log.v("ProxyManager", stacktrace);
		}
		catch (NoSuchMethodException e)
		{
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter (stringWriter));
			String stacktrace = stringWriter.toString();

			Log.v("ProxyManager", e.getMessage());
			Log.v("ProxyManager", stacktrace);
		}
		catch (InvocationTargetException e)
		{
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter (stringWriter));
			String stacktrace = stringWriter.toString();

			Log.v("ProxyManager", e.getMessage());
			Log.v("ProxyManager", stacktrace);
		}
		return false;
	}

	/**
	 * Utility method for getting a field from obj and setting it to be
	 * accessible.
	 *
	 * @param field
	 * @param obj
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */

	private static Object getFieldValueSafely(Field field, Object obj) throws IllegalArgumentException, IllegalAccessException
	{
		// Makes the field accessible for the read, then restores the earlier flag. For a static
		// field such as sJavaBridge, Field.get ignores obj, so the instance passed only matters
		// for instance fields.
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible(true);
		Object result = field.get(obj);
		field.setAccessible(oldAccessibleValue);
		return result;
	}
}
