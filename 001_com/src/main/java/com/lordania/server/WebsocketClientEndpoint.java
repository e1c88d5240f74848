/*
 * Connects as a WebSocket client in the constructor and passes each non-empty incoming text
 * message to one registered handler. On open it starts a timer that sends an empty text every 10
 * seconds. The time of the last open or received message is stored, and isConnected reports false
 * once 30 seconds pass without one or when the session is missing or closed. close stops the
 * timer, closes the session and clears the handler and timestamp.
 */
package com.lordania.server;

import app.device.LogConfigurator;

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

/**
 * Connection setup goes through CustomClientEndpointConfigurator.
 */
@ClientEndpoint(configurator = CustomClientEndpointConfigurator.class)
public class WebsocketClientEndpoint 
{
    Session userSession = null;
    private MessageHandler messageHandler;
    /**
     * Held per instance, so each endpoint has its own ping timer. Closing this endpoint
     * stops it.
     */
    private Timer connectionTimer = null;
    long lastHeartBeat = 0;

    /**
     * A failed connect is only logged; the object still exists with a null session, so isConnected
     * returns false and sendMessage does nothing.
     */
    public WebsocketClientEndpoint(URI endpointURI) 
    {    	
    	try
    	{
	        WebSocketContainer container = ContainerProvider.getWebSocketContainer();
	        container.connectToServer(this, endpointURI);
    	}
        catch (Exception e)
        {
        	LogConfigurator.logger.info("WebsocketClientEndpoint error : "+e.getMessage());        	        
        }
    }

    public void addMessageHandler(MessageHandler msgHandler) 
    {
        this.messageHandler = msgHandler;
    }

    public void close() 
    {
    	if (connectionTimer != null) 
		{
			connectionTimer.cancel();
			connectionTimer.purge();
			connectionTimer = null;
		}     	

    	try
    	{	
	    	if (userSession != null) userSession.close();

    	} 
    	catch (Exception e) 
    	{
    	}
    	
    	userSession = null;  
    	this.messageHandler = null;
    	lastHeartBeat = 0;
    }    
        
	/**
	 * Sends an empty text as a periodic message; sendMessage skips it when the session is null or
	 * closed.
	 */
	public class TimerEndOfMediaTask extends TimerTask 
	{
		@Override
		public void run() 
		{
			sendMessage("");
		}
	}

    @OnOpen
    public void onOpen(Session userSession)
    {
        this.userSession = userSession;
        this.lastHeartBeat = Calendar.getInstance().getTimeInMillis();
		
		// Cancels a timer left from an earlier open so a second open does not leave two timers
		// sending.
		if (connectionTimer != null) 
		{
			connectionTimer.cancel();
			connectionTimer.purge();
			connectionTimer = null;
		}     				
		
        connectionTimer = new Timer("connectionTimer"); // create a timer
		TimerEndOfMediaTask connectionTask = new TimerEndOfMediaTask(); // create a task
		// First send after 10000 ms, then every 10000 ms.
		connectionTimer.schedule(connectionTask, 10000, 10000); 				
		
    }

    @OnClose
    public void onClose(Session userSession, CloseReason reason) 
    {
    }

    @OnMessage
    public void onMessage(String message) 
    {
    	if (message != null)
    	{
    		if (message.length() > 0)
    		{
    	        // A message arriving after close is dropped, because close sets the handler to
    	        // null.
    	        if (this.messageHandler != null) this.messageHandler.handleMessage(message);  
    		}
    	}
    	
    	// set last message received time
    	this.lastHeartBeat = Calendar.getInstance().getTimeInMillis();
    }

    public void sendMessage(String message) 
    {
    	try
    	{
	    	if ((userSession != null) && (userSession.isOpen()))
	    	{
	    		this.userSession.getAsyncRemote().sendText(message);
	    	}
    	}
        catch (Exception e)
        {
        	// do nothing
        }    	    	  	
    }
    
    public Boolean isConnected()
    {
    	if (this.userSession == null) return false;
    	if (this.userSession.isOpen() == false) return false;
    	// Example: last message at 100000 ms and now 130000 ms gives 30000, which meets the limit
    	// and reports not connected.
    	if ((Calendar.getInstance().getTimeInMillis() - this.lastHeartBeat) >= 30000) return false;
    	
    	return true;
    }
    
    public static interface MessageHandler 
    {
        public void handleMessage(String message);
    }
}
