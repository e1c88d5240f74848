/*
 * Keeps one process-wide WebSocket link to serverUrl and a session key. Status reports go over
 * that socket when isSocketAvailable says it is up, and otherwise through the matching Server call
 * in the Regular methods. init must run first to set serverUrl and serialNumber;
 * startCommunication then stores the callbacks, creates the session and opens the socket. Incoming
 * JSON messages are dispatched by their function field to the notify and time callbacks. All state
 * is static, and three one-permit semaphores guard the availability check, socket start and
 * session creation.
 */
package com.lordania.server;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Server2 {
    private static final String TAG = "Server2 ";

    /**
     * Once true, any later disconnect triggers an immediate restart in isSocketAvailable instead
     * of waiting out the 5-minute spacing.
     */
    private static boolean everBeenConnected = false;
    /**
     * Milliseconds of the latest startWebSocket call, measured against the 1-hour and 5-minute
     * windows.
     */
    private static long lastStart = 0;
    /**
     * Cleared at the end of the first startWebSocket call; until then, start failures are logged
     * at error level.
     */
    private static boolean firstTry = true;

    public static String serverUrl;
    public static String serialNumber;
    /**
     * Stays empty until initSession gets a reply containing '#'; getSession treats empty as no
     * session and falls back to serialNumber.
     */
    public static String sessionKey = "";
    public static String url;

    public static int timeout = 60000;
    /**
     * Each semaphore is fair with one permit. Callers wait at most 10 s and release only when they
     * got the permit, so on timeout the code runs unguarded.
     */
    private static Semaphore socketSemaphore = new Semaphore(1,true);
    private static Semaphore startSocketSemaphore = new Semaphore(1,true);
    private static Semaphore initSessionSemaphore = new Semaphore(1,true);
    private static WebsocketClientEndpoint webSocket = null;
    /**
     * Set when the server answers createsession, or forced true after the query-string reconnect.
     * While false, the first handler drops notify messages.
     */
    private static boolean webSocketSessionCreated = false;

    /**
     * Returns whether the socket is connected after the checks below, restarting it where needed.
     * Example: connected but lastStart 2 hours ago leads to a restart, and the result then depends
     * only on whether the new socket connected. When the SystemUtils flag is set, it returns false
     * without any check.
     */
    public static boolean isSocketAvailable() {
        if (SystemUtils.IS_PHILIPS_DLINE_SYSTEM_APP)
            return false;
        boolean available = false;

        boolean s = false;
        try {
            s = socketSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //Check the webSocket on a regular base and reconnect if necessary.
        if(webSocket != null && webSocket.isConnected()) {
            available = true;
            if(Calendar.getInstance().getTimeInMillis()-lastStart<3600*1000) {
                //the webSocket was successfully open less than 1 hour ago: it still qualify for availability
                everBeenConnected = true;
            }
            else {
                //the webSocket was successfully open more than 1 hour ago: it may have failed
                available = false;
                //reinit it
                startWebSocket();
            }
        }
        else {
            if(everBeenConnected) {
                //it was open before. A failure happened. Try to reopen it.
                startWebSocket();
            }
            else if(Calendar.getInstance().getTimeInMillis()-lastStart>5*60*1000) {
                //it was never successfully open.
                //check if a reinitialization is needed every 5 min
                startWebSocket();
            }
        }
        if(s) socketSemaphore.release();
        // Re-checked after any restart, so a successful reconnect still reports available.
        if(webSocket != null && webSocket.isConnected() == true) available = true;
        return available;
    }

    /**
     * Only stores the values; it must precede startCommunication and any session call, which read
     * them.
     */
    public static void init(String url, String serialNumber) {
        Server2.serverUrl = url;
        Server2.serialNumber = serialNumber;
    }

    public static void startCommunication(final MyRunnable callback, final MyRunnableLong timeSynchonizationCallback, final MyRunnableString sendSessionCallback) {
        boolean s = false;
        try {
            s = startSocketSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Callbacks are stored before the session and socket start, so messages arriving during
        // startWebSocket find them set.
        notifyCallback = callback;
        Server2.timeSynchonizationCallback = timeSynchonizationCallback;
        Server2.sendSessionCallback = sendSessionCallback;
        // The session is created first because startWebSocket sends getSession() in its
        // createSession message.
        initSession();
        startWebSocket();
        if(s) startSocketSemaphore.release();
    }

    /**
     * Each interface adds a typed run overload; only the overloads are invoked in this class, not
     * the inherited no-argument run.
     */
    public interface MyRunnable extends Runnable
    {
        public void run(int serverCall);
    }

    public interface MyRunnableLong extends Runnable
    {
        public void run(long serverTime);
    }

    public interface MyRunnableString extends Runnable
    {
        public void run(String session);
    }

    private static MyRunnable notifyCallback = null;
    private static MyRunnableLong timeSynchonizationCallback = null;

    private static MyRunnableString sendSessionCallback = null;

    static void startWebSocket() {
        if (SystemUtils.IS_PHILIPS_DLINE_SYSTEM_APP)
            return;
        // Recorded before connecting, so a failed attempt also restarts the 5-minute window.
        lastStart = Calendar.getInstance().getTimeInMillis();
        LogUtils.log.info(TAG+"Starting WebSocket communication.");
        try {
            if(webSocket != null) {
                // The previous socket is closed first, so webSocket only ever refers to the newest
                // connection.
                webSocket.close();
            }

            TimeZone timeZone = TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID());
            // Offset in minutes: UTC+2 gives 7,200,000 ms / 1000 / 60 = 120, and UTC-5 gives -300.
            long locGMT = timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000 / 60;

            String settings;

            URI uri;
            webSocketSessionCreated = false;
            int cpt = 0;

            uri = new URI(serverUrl);

            webSocket = new WebsocketClientEndpoint(uri);

            webSocket.addMessageHandler(new WebsocketClientEndpoint.MessageHandler() {
                public void handleMessage(String message) {
                    // healthcheck - ignore
                    if(message == null || message.length() == 0) {
                        LogUtils.log.debug(TAG+"WebSocket communication -> received health message");
                        return;
                    }

                    LogUtils.log.debug(TAG+"WebSocket communication -> received message : " + message);

                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(message);
                    } catch(Exception e) {}
                    if(obj == null) return;

                    String function = null;
                    // Lower-cased here, so the switch cases are spelled in lower case.
                    try {function = obj.getString("function").toLowerCase();} catch(JSONException e) {}
                    if(function == null || function.length() == 0) return;

                    if(!function.equals("GetServerTime")) {
                        LogUtils.log.info(TAG+"WebSocket communication -> received function : " + function);
                    }

                    int plt = 0;
                    switch(function) {
                        case "notify":
                            //"{'function': 'Notify', 'statusType': 12}"
                            try {plt = obj.getInt("statusType");} catch(JSONException e) {}
                            // Status values of 0 or below, and any notification before the session
                            // is confirmed, are not forwarded.
                            if(plt > 0 && webSocketSessionCreated) {
                                notifyCallback.run(plt);
                            }
                            break;
                        case "getservertime":
                            long timeTicks = 0;
                            try {timeTicks = obj.getLong("result");} catch(JSONException e) {}

                            // Only positive values are passed on, in .NET ticks as the callback takes them.
                            if(timeTicks > 0) {
                                timeSynchonizationCallback.run(timeTicks);
                            }
                            break;

                        case "createsession":
                            // Ends the wait loop that follows the createSession send.
                            webSocketSessionCreated = true;
                            break;
                    }
                }
            });

            //wait for the webSocket.connect process of the lib to have the time to execute
            cpt = 0;
            // Polls every 100 ms; cpt++ >= 20 breaks on the 21st check, so the wait is about 2.1 s
            // at most.
            while(true) {
                try {
                    Thread.sleep(100);
                } catch(Exception ex) {}
                if(cpt++ >= 20 || webSocket.isConnected()) break;
            }

            if (webSocket.isConnected()) {
                // Sends the session key, or the serial number if no key exists, plus the offset in
                // minutes.
                settings = "{'function': 'createSession', 'SerialNumber': '" + getSession() + "', 'PlayerGMT': " + locGMT + "}";
                webSocket.sendMessage(settings);

                cpt = 0;
                while(true) {
                    try {
                        Thread.sleep(100);
                    } catch(Exception ex) {}
                    if(cpt++ >= 20 || webSocketSessionCreated) break;
                }
            }
            // Reached when the socket never connected or no createsession reply came in time; the
            // same data is then passed in the query string of a fresh connection.
            if (!webSocketSessionCreated) {
                webSocket.close();

                // Example: session abc#1 and offset 120 give SerialNumber=abc%231&PlayerGMT=120.
                settings = "SerialNumber=" + URLEncoder.encode(getSession())+"&PlayerGMT="+(locGMT);

                uri = new URI(serverUrl + "?"+settings);

                webSocket = new WebsocketClientEndpoint(uri);

                webSocket.addMessageHandler(new WebsocketClientEndpoint.MessageHandler() {
                    public void handleMessage(String message) {
                        // healthcheck - ignore
                        if(message == null || message.length() == 0) {
                            LogUtils.log.debug(TAG+"WebSocket communication -> received health message");
                            return;
                        }

                        LogUtils.log.debug(TAG+"WebSocket communication -> received message : " + message);

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(message);
                        } catch(Exception e) {}
                        if(obj == null) return;

                        String function = null;
                        // In this handler the name is matched exactly as sent, with no
                        // lower-casing.
                        try {function = obj.getString("function");} catch(JSONException e) {}
                        if(function == null || function.length() == 0) return;

                        if(!function.equals("GetServerTime")) {
                            LogUtils.log.info(TAG+"WebSocket communication -> received function : " + function);
                        }

                        switch(function) {
                            case "createsession":
                                webSocketSessionCreated = true;
                                break;

                            case "GetServerTime":
                                long timeTicks = 0;
                                try {timeTicks = obj.getLong("result");} catch(JSONException e) {}

                                if(timeTicks > 0) {
                                    timeSynchonizationCallback.run(timeTicks);
                                }
                                break;

                            case "notify":
                                //"{'function': 'Notify', 'statusType': 12}"
                                int plt = 0;
                                try {plt = obj.getInt("statusType");} catch(JSONException e) {}
                                // Unlike the first handler, there is no session check; any
                                // positive status is forwarded.
                                if(plt > 0) {
                                    notifyCallback.run(plt);
                                }
                                break;
                        }
                    }
                });

                //wait for the webSocket.connect process of the lib to have the time to execute
                cpt = 0;
                while(true) {
                    try {
                        Thread.sleep(100);
                    } catch(Exception ex) {}
                    // The flag is set however the loop ends, so this connection is treated as
                    // having a session even after a timeout.
                    if(cpt++ >= 20 || webSocket.isConnected()) {
                        webSocketSessionCreated = true;
                        break;
                    }
                }
            }

            if (webSocket.isConnected()) {
                everBeenConnected = true;
                LogUtils.log.info(TAG+"WebSocket communication is open.");
            }
            else
                LogUtils.log.info(TAG+"WebSocket communication is not open.");
        }
        catch(Exception ex){
            // An exception ends the attempt. It is logged as an error on the first try or once a
            // connection has ever worked, and at info level otherwise.
            if(everBeenConnected || firstTry) {
                LogUtils.log.error(TAG+"StartWebSocket : " + ex.getMessage());
            }
            else {
                LogUtils.log.info(TAG+"StartWebSocket : " + ex.getMessage());
            }
        }
        // Runs after both success and failure, so only the very first call uses the firstTry rule.
        firstTry = false;
    }

    /**
     * Fetches the server's public key, encrypts serialNumber#publicKey and requests a session. If
     * GetPublicKey fails, the key sent is serialNumber#.
     */
    public static void initSession() {
        CreateSessionResult result;
        GetPublicKeyResult gpkr;

        LogUtils.log.debug(TAG+"Init Session");

        boolean s = false;
        try {
            s = initSessionSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        gpkr = Server.GetPublicKey();
        String publicKey = "";
        if (gpkr.errorMsg == null && gpkr.GetPublicKeyResult != null)
            publicKey = gpkr.GetPublicKeyResult;

        String key = serialNumber + "#" + publicKey;
        String encryptedKey = DecryptUtils.cryptSessionKey(key);
        result = Server.CreateSession(encryptedKey);

        String sessionInformation = null;
        // Only replies containing '#' are accepted, and one trailing '#' is dropped: "abc#42#"
        // becomes "abc#42". Any other reply leaves sessionKey at its previous value.
        if(result.errorMsg == null && result.CreateSessionResult != null && result.CreateSessionResult.contains("#")) {
            sessionInformation = result.CreateSessionResult;
            sessionKey = sessionInformation;
            if(sessionKey.endsWith("#")) {
                sessionKey = sessionKey.substring(0, sessionKey.length() - 1);
            }
        }

        // Because a failed call keeps the old key, the callback can fire with the previous
        // session.
        if(sendSessionCallback != null && sessionKey != null && !sessionKey.isEmpty()) {
            sendSessionCallback.run(sessionKey);
        }
        if(s) initSessionSemaphore.release();
    }

    /**
     * Tries once to create a session if none exists, then returns the key, or the bare
     * serialNumber if creation failed again.
     */
    public static String getSession() {
        boolean s = false;
        try {
            s = startSocketSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(sessionKey == null || sessionKey.isEmpty())
            initSession();

        String session = "";
        if (sessionKey == null || sessionKey.isEmpty())
            session = serialNumber;
        else
            session = sessionKey;

        if(s) startSocketSemaphore.release();

        return session;
    }

    /**
     * Sent straight over the socket, without the availability check that the other notify methods
     * make.
     */
    public static void notifyIsAlive() {
        String settings = "{'function': 'NotifyIsAlive', 'SerialNumber': '" + getSession() + "'}";
        webSocket.sendMessage(settings);
    }

    /**
     * The notify methods share this pattern: use the socket when available, else the Server call.
     * The JSON text is built by concatenation with single-quoted strings.
     */
    public static void notifyRS232(String codes, int colorId) {
        if(!isSocketAvailable()) {
            notifyRS232Regular(codes, colorId);
            return;
        }
        String settings = "{'function': 'NotifyRS232', 'SerialNumber': '" + getSession() + "', 'RSstatus': '" + codes + "', 'colorId': " + colorId + "}";
        webSocket.sendMessage(settings);
    }

    public static void notifyRS232Regular(String codes, int colorId) {
        Server.notifyRS232(getSession(), codes, colorId);
    }

    public static void notifyDownload(int downloadPercent) {
        if(!isSocketAvailable()) {
            notifyDownloadRegular(downloadPercent);
            return;
        }
        String settings;
        settings = "{'function': 'NotifyDownload', 'SerialNumber': '" + getSession() + "', 'DownloadPercent': " + downloadPercent + "}";
        webSocket.sendMessage(settings);
    }

    public static void notifyDownloadRegular(int downloadPercent) {
        Server.NotifyDownload(getSession(), 0L, 0L, downloadPercent);
    }

    public static void notifyPlaylist(long playlistId, String playlistName) {
        if(!isSocketAvailable()) {
            notifyPlaylistRegular(playlistId, playlistName);
            return;
        }
        String settings;
        settings = "{'function': 'NotifyPlaylist', 'SerialNumber': '" + getSession() + "', 'CurentPlaylistId': " + playlistId + ", 'PlaylistName': '" + playlistName + "'}";
        webSocket.sendMessage(settings);
    }

    public static void notifyPlaylistRegular(long playlistId, String playlistName) {
        // Current date and time go through DateUtils before being sent with the playlist.
        long navDate = DateUtils.toNavDate(Calendar.getInstance());
        long navTime = DateUtils.toNavTime(Calendar.getInstance());
        Server.NotifyPlaylist(getSession(), navDate, navTime, playlistId, playlistName);
    }

    public static void notifyUpdate(int statusType) {
        if(!isSocketAvailable()) {
            notifyUpdateRegular(statusType);
            return;
        }
        String settings;
        settings = "{'function': 'NotifyUpdate', 'SerialNumber': '" + getSession() + "', 'StatusType': " + statusType + "}";
        webSocket.sendMessage(settings);
    }

    public static void notifyUpdateRegular(int statusType) {
        Server.NotifyUpdate(getSession(), 0L, 0L, false, statusType);
    }

    /**
     * Over the socket, the reply is asynchronous: 0 is returned at once, and the time arrives
     * later through timeSynchonizationCallback. Callers must read 0 as no value yet.
     */
    public static long getServerTime() {
        if(!isSocketAvailable()) {
            return getServerTimeRegular();
        }
        String settings;
        settings = "{'function': 'GetServerTime'}";
        webSocket.sendMessage(settings);
        return 0L;
    }

    public static long getServerTimeRegular() {
        GetServerTimeResult gstr = Server.GetServerTime(getSession());

        // A DISCONNECTED status triggers one new session and one retry; no further attempts
        // follow.
        if(gstr.errorMsg == null && gstr.GetServerTimeResult.value.equals(ErrorType.DISCONNECTED)) {
            initSession();
            //send again
            gstr = Server.GetServerTime(getSession());
        }
        // Any error or non-GOOD status, including after the retry, yields 0.
        if(gstr.errorMsg == null && gstr.GetServerTimeResult.value.equals(ErrorType.GOOD)) {
            return gstr.Time;
        } else
            return 0L;
    }
}
