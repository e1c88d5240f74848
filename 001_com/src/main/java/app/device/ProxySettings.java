/*
 * Keeps process-wide proxy settings and applies them to URL connections, ksoap2 transports and
 * WebViews. configure must run first: it stores the values, parses the port, builds the Proxy and
 * a Basic Proxy-Authorization header, and installs a default Authenticator. openConnection,
 * createTransport, getHeaderProperties and applyProxy then read that static state. When disabled,
 * connections go direct and applyProxy returns true without acting.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.transport.HttpTransportSE;

public class ProxySettings {
    /**
     * Read by every entry point. configure is the only method here that also rebuilds proxy, port
     * and the header so they match it.
     */
    public static boolean enabled = false;
    public static String proxyHost = "";
    public static String proxyPort = "";
    public static String proxyUser = "";
    public static String proxyPassword = "";
    /**
     * Parsed from proxyPort by configure, and left at 0 when disabled, empty or not numeric.
     */
    static int port;
    static String proxyAuthHeader = "";
    static List<HeaderProperty> headerProperties = new ArrayList<HeaderProperty>();
    static HashMap<String, String> headers = new HashMap<String, String>();
    private static Proxy proxy = null;

    /**
     * When enabled, the request goes through proxy and carries the prepared Basic header from the
     * first request on, without waiting for a challenge.
     */
    public static HttpURLConnection openConnection(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        if (enabled) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
            connection.setRequestProperty("Proxy-Authorization", proxyAuthHeader);
            return connection;
        }
        return (HttpURLConnection) url.openConnection();
    }

    private static Object readField(Field field, Object object) throws IllegalAccessException {
        // The previous accessibility flag is restored after reading, so the field is only opened
        // for the duration of the get.
        boolean accessible = field.isAccessible();
        field.setAccessible(true);
        Object result = field.get(object);
        field.setAccessible(accessible);
        return result;
    }

    public static HttpTransportSE createTransport(String url, int timeout) {
        if (enabled) {
            return new HttpTransportSE(proxy, url, timeout);
        }
        return new HttpTransportSE(url, timeout);
    }

    /**
     * Returns the live list. configure replaces the list rather than clearing it, so a list
     * obtained earlier keeps its old headers.
     */
    public static List<HeaderProperty> getHeaderProperties() {
        return headerProperties;
    }

    public static void configure(Boolean pUsesProxy, String pProxyHost, String pProxyPort, String pProxyUser, String pProxyPassword) {
        enabled = pUsesProxy;
        proxyHost = pProxyHost;
        proxyPort = pProxyPort;
        proxyUser = pProxyUser;
        proxyPassword = pProxyPassword;

        // Clearing the default Authenticator first means a disabled proxy no longer answers
        // challenges with old credentials.
        Authenticator.setDefault(null);

        port = 0;
        // Fresh collections replace the old ones so a header from an earlier call never carries
        // over.
        headerProperties = new ArrayList<HeaderProperty>();
        headers = new HashMap<String, String>();

        if (enabled) {
            try {
                // An empty or unparsable port leaves port at 0.
                if (!proxyPort.isEmpty()) {
                    port = Integer.parseInt(proxyPort);
                }
            } catch (NumberFormatException e) {
                // ignore the error
            }

            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
            String userpass = proxyUser + ":" + proxyPassword;
            // The header is Base64 of user:password. For example, user a with password b encodes
            // a:b as YTpi.
            proxyAuthHeader = "Basic " + Base64.encode(userpass.getBytes());
            headerProperties.add(new HeaderProperty("Proxy-Authorization", proxyAuthHeader));
            headers.put("Proxy-Authorization", proxyAuthHeader);

            Authenticator.setDefault(new Authenticator() {
                @Override
                public PasswordAuthentication getPasswordAuthentication() {
                    // The static fields are read when a challenge arrives, so later changes to
                    // proxyUser or proxyPassword are used.
                    return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
                }
            });
        } else {
            proxy = null;
        }
    }

    /**
     * For SDK 18 and below, reaches the static Java bridge by reflection through WebViewClassic,
     * its core and browser frame, then passes it a new ProxyProperties holding host, port and a
     * null third argument. Any failure is logged and returns false.
     */
    private static boolean setProxyLegacy(WebView webView, String host, int port){
        Log.d("ProxyManager", "Setting proxy with 4.1 - 4.3 API.");
        try {
            // Use JellyBean fromWebView method
            Object webViewClassic = Class.forName("android.webkit.WebViewClassic").getDeclaredMethod("fromWebView", Class.forName("android.webkit.WebView")).invoke(null, webView);

            Object webViewCore = readField(Class.forName("android.webkit.WebViewClassic").getDeclaredField("mWebViewCore"), webViewClassic);
            Object browserFrame = readField(Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame"), webViewCore);
            Object sJavaBridge = readField(Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge"), browserFrame);

            // Create ProxyProperties instance
            Constructor proxyPropertiesConstructor = Class.forName("android.net.ProxyProperties").getConstructor(String.class, int.class, String.class);
            Object proxyProperties = proxyPropertiesConstructor.newInstance(host, port, null);

            // Hand the new proxy to the Java bridge
            Class.forName("android.webkit.JWebCoreJavaBridge").getDeclaredMethod("updateProxy", Class.forName("android.net.ProxyProperties")).invoke(sJavaBridge, proxyProperties);
        } catch (Exception ex) {
            Log.e("ProxyManager", "Setting proxy with >= 4.1 API failed with error: " + ex.getMessage());
            return false;
        }
        Log.d("ProxyManager", "Setting proxy with 4.1 - 4.3 API successful!");
        return true;
    }

    @SuppressLint("NewApi")
    private static boolean setProxyModern(WebView webView, String host, int port, String className) {
        Log.d("ProxyManager", "Setting proxy with >= 4.4 API.");
        Context appContext = webView.getContext().getApplicationContext();

        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port + "");
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port + "");
        try {
            Class applictionClass = Class.forName(className);
            Field loadedApkField = applictionClass.getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(appContext);
            Class loadedApkClass = Class.forName("android.app.LoadedApk");
            Field receiversField = loadedApkClass.getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            // The outer map's values are themselves maps, and their keys are the receiver objects.
            ArrayMap receivers = (ArrayMap)receiversField.get(loadedApk);
            for (Object receiverMap : receivers.values()) {
                for (Object rec : ((ArrayMap)receiverMap).keySet()) {
                    Class clazz = rec.getClass();
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        Intent intent = new Intent(android.net.Proxy.PROXY_CHANGE_ACTION);

                        onReceiveMethod.invoke(rec, appContext, intent);
                    }
                }
            }

            Log.d("ProxyManager", "Setting proxy with >= 4.4 API successful!");
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string

            Log.v("ProxyManager", e.getMessage());
            Log.v("ProxyManager", sStackTrace);
            return false;
        }
    }

    /**
     * Picks the reflection route by SDK level and returns whether it succeeded. It uses the port
     * parsed by configure rather than the proxyPort string.
     */
    public static boolean applyProxy(WebView webView) {
        if (!enabled) {
            return true;
        }
        if (Build.VERSION.SDK_INT <= 18) {
            return setProxyLegacy(webView, proxyHost, port);
        } else {
            return setProxyModern(webView, proxyHost, port, "android.app.Application");
        }
    }

}
