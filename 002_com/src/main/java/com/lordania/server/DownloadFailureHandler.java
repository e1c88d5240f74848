package com.lordania.server;

import lib.async.task.callback.ErrorCallback;

/**
 * Error callback bound to one download id and fired whatever caused the failure.
 */
class DownloadFailureHandler implements ErrorCallback {

    private final int downloadId;

    // Constructor
    DownloadFailureHandler(int downloadid) {
        this.downloadId = downloadid;
    }

    /**
     * Override onFailure Method
     */
    @Override
    public void onFailure(Throwable caught) {
        //On any failure, fall back to the regular download notification
        Server2.notifyDownloadRegular(downloadId);
    }

}
