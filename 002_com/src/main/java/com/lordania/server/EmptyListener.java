/*
 * Implements Listener but declares no members, adding no behavior of its own.
 */
package com.lordania.server;

import lib.async.task.callback.listener.Listener;

class EmptyListener implements Listener
{    
}
