package com.lordania.server;

import lib.async.task.callback.ErrorCallback;

/**
 * Error callback bound to one update id. The type and message of the throwable are never read.
 */
class UpdateFailureHandler implements ErrorCallback {

    private final int updateId;


    // Constructor
    UpdateFailureHandler(int updateid) {
        this.updateId = updateid;

    }

    /**
     * Override onFailure Method
     */
    @Override
    public void onFailure(Throwable caught) {
        //On any failure, fall back to the regular update notification
        Server2.notifyUpdateRegular(updateId);

    }

}
