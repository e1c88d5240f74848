/*
 * Forwards each message passed to method a to AppLog's logger at debug level, with a fixed prefix.
 */
package com.lordania.core;

import a.a.a.a.aa;
import a.a.a.a.ab;

public class SignalRLogger implements ab {

	 @Override
     public void a(String message, aa state)
     {	 
 		
          AppLog.logger.debug("SignalRLogger : " + message);
     }
    
}
