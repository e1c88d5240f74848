/*
 * One zone of a mosaic: its position rectangle and the playlists shown there. Its length is the
 * sum of those playlists' lengths.
 */
package com.lordania.engine.data;

import android.graphics.RectF;

import java.util.ArrayList;

public class MosaicCompJav {
    public RectF m_posRect;
    public ArrayList<PlaylistJav> PlaylistList = new ArrayList<PlaylistJav>();

    public boolean m_bRenderSound = true;
    public int m_iPlaybackCompletion = 0;

    public MosaicCompJav(){
    }

    public long GetLength(){
        long length = 0;
        for (PlaylistJav pl: PlaylistList){
            length += pl.GetLength();
        }
        return length;
    }
}
