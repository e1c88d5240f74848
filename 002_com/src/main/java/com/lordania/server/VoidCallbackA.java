/*
 * Implements TextUtil<Void> with a handleResult that ignores the result it receives.
 */
package com.lordania.server;

import lib.async.task.callback.TextUtil;

class VoidCallbackA implements TextUtil<Void> {

    @Override
    public void handleResult(Void result) {

    }
}
