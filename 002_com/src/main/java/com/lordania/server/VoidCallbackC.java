/*
 * Implements TextUtil<Void>; its handleResult has an empty body, taking no action.
 */
package com.lordania.server;

import lib.async.task.callback.TextUtil;

class VoidCallbackC implements TextUtil<Void> {

    @Override
    public void handleResult(Void result) {

    }

}//EndOfClass
