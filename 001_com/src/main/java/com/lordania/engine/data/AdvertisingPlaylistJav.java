/*
 * Playlist that also counts which loop it is on, starting at 1. The copying constructor takes over
 * another playlist's fields, so both share the same list objects, and restarts the loop count.
 */
package com.lordania.engine.data;

public class AdvertisingPlaylistJav extends PlaylistJav {
     public int currentLoop;
     public AdvertisingPlaylistJav() {
        currentLoop = 1;
    }
    public AdvertisingPlaylistJav(PlaylistJav pl){
        m_Name = pl.m_Name;
        m_lId = pl.m_lId;
        m_PLCompList = pl.m_PLCompList;
        m_PLValidCompList = pl.m_PLValidCompList;
        m_PriorityScheduleOrMedia = pl.m_PriorityScheduleOrMedia;
        m_OverlapTypeId = pl.m_OverlapTypeId;
        m_NumberMedia = pl.m_NumberMedia;
        m_bShuffle = pl.m_bShuffle;
        Order = pl.Order;
        m_index = pl.m_index;
        m_nextindex = pl.m_nextindex;
        random = pl.random;
        maxLoops = pl.maxLoops;
        currentLoop = 1;
    }

}
