/*
 * Error callback that, on any failure, ignores the Throwable and passes its stored port name and
 * command to Server2.notifyRS232Regular.
 */
package com.lordania.server;

import lib.async.task.callback.ErrorCallback;

class Rs232FailureHandler implements ErrorCallback {

    private final String portName;
    private final int command;


    Rs232FailureHandler(String portName, int command) {
        this.portName = portName;
        this.command = command;

    }

    @Override
    public void onFailure(Throwable t) {
        Server2.notifyRS232Regular(portName, command);
    }

}
