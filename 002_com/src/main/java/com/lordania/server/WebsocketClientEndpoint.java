/*
 * Wraps a javax.websocket client connection. The constructor connects, each incoming text message
 * goes to one pluggable MessageHandler, and sends are asynchronous. Once the connection opens, a
 * timer sends an empty message every 10 seconds. Every incoming message, empty or not, refreshes
 * lastHeartBeat, and isConnected requires one within the last 30 seconds. close stops the timer,
 * closes the session and clears all state.
 */
package com.lordania.server;

import com.lordania.common.LogUtils;

import java.net.URI;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

@ClientEndpoint(configurator = CustomClientEndpointConfigurator.class)
public class WebsocketClientEndpoint {

    Session userSession = null;
    private MessageHandler messageHandler;
    /**
     * Static, so all instances share one timer: opening or closing any endpoint cancels the timer
     * started by another.
     */
    private static Timer connectionTimer;
    long lastHeartBeat = 0;

    public WebsocketClientEndpoint(URI endpointURI) {

        try {
            WebSocketContainer container = ContainerProvider.getWebSocketContainer();
            // On failure the error is only logged; userSession stays null, so isConnected returns
            // false and sendMessage does nothing.
            container.connectToServer(this, endpointURI);
        } catch (Exception e) {
            LogUtils.log.info("WebsocketClientEndpoint error : " + e.getMessage());
        }
    }

    @OnOpen
    public void onOpen(Session userSession) {
        this.userSession = userSession;
        lastHeartBeat = Calendar.getInstance().getTimeInMillis();

        // close connection timer
        if (connectionTimer != null) {
            connectionTimer.cancel();
            connectionTimer.purge();
            connectionTimer = null;
        }
        connectionTimer = new Timer("connectionTimer");
        TimerEndOfMediaTask timerEndOfMediaTask = new TimerEndOfMediaTask();
        // First run after 10 seconds, then every 10 seconds, until close or a later onOpen cancels
        // it.
        connectionTimer.schedule(timerEndOfMediaTask, 10000, 10000);
    }

    @OnClose
    public void onClose(Session userSession, CloseReason reason) {

    }

    @OnMessage
    public void onMessage(String message) {
        if (message != null && message.length() > 0) {
            if (this.messageHandler != null) {
                this.messageHandler.handleMessage(message);
            }
        }

        // Updated even for empty messages, so any traffic from the server keeps isConnected true.
        lastHeartBeat = Calendar.getInstance().getTimeInMillis();
    }

    public void addMessageHandler(MessageHandler msgHandler) {
        this.messageHandler = msgHandler;
    }

    public void sendMessage(String message) {
        try {
            if (userSession != null && userSession.isOpen()) {
                this.userSession.getAsyncRemote().sendText(message);
            }
        } catch (Exception ignore) {
        }
    }

    public void close() {
        // close connection timer
        if (connectionTimer != null) {
            connectionTimer.cancel();
            connectionTimer.purge();
            connectionTimer = null;
        }

        if (userSession != null) {
            try {
                userSession.close();
            } catch (Exception ignore) {
            }
        }
        userSession = null;
        messageHandler = null;
        lastHeartBeat = 0;
    }

    public Boolean isConnected() {
        if (userSession != null) {
            // Example: last message at t = 0 s; a check at 25 s returns true and one at 31 s
            // returns false, even if the session still reports open.
            if (userSession.isOpen() && (Calendar.getInstance().getTimeInMillis() - lastHeartBeat) < (30 * 1000)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static interface MessageHandler {
        public void handleMessage(String message);
    }

    public class TimerEndOfMediaTask extends TimerTask {
        @Override
        public void run() {
            //send an empty message
            sendMessage("");
        }
    }
}
