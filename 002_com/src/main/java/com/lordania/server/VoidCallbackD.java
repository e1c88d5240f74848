/*
 * Result handler for Void results whose handleResult does nothing.
 */
package com.lordania.server;

import lib.async.task.callback.TextUtil;

class VoidCallbackD implements TextUtil<Void> {

    @Override
    public void handleResult(Void result) {

    }

}//EndOfClass
