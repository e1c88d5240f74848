package com.lordania.server;

import lib.async.task.callback.ErrorCallback;

/**
 * Keeps the playlist id and name from construction. The throwable is ignored, and both values are
 * passed unchanged to the fallback.
 */
class PlaylistFailureHandler implements ErrorCallback {

    private final long playlistId;
    private final String playlistName;


    // Constructor
    PlaylistFailureHandler(long playlistId, String playListName) {
        this.playlistId = playlistId;
        this.playlistName = playListName;
    }

    /**
     * Override onFailure Method
     */
    @Override
    public void onFailure(Throwable caught) {
        //On any failure, fall back to the regular playlist notification
        Server2.notifyPlaylistRegular(playlistId, playlistName);
    }

}
