/*
 * Result handler for Void results; handleResult leaves the result unused.
 */
package com.lordania.server;

import lib.async.task.callback.TextUtil;

class VoidCallbackB implements TextUtil<Void> {

    @Override
    public void handleResult(Void result) {

    }
}
