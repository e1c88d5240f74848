package com.lordania.engine.data;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

/** The rotation through the current playlists, when their media stop being valid after the lists were built. */
public class PlaylistListTest {
    @Test
    public void mediaNoLongerValidArePassedOver() {
        MediaJav poster = new MediaJav();
        poster.m_sName = "poster.png";
        PlaylistJav lobby = new PlaylistJav();
        lobby.m_PLCompList.add(poster);
        lobby.SetValidCompArray();
        PlaylistList list = new PlaylistList();
        list.playlistList.add(lobby);
        assertEquals("poster.png", list.GetNextMediaName());

        // A period on no weekday: the media is no longer valid, while the built list still holds it.
        MediaPeriodJav noDay = new MediaPeriodJav();
        noDay.m_BeginDate = Calendar.getInstance();
        noDay.m_EndDate = Calendar.getInstance();
        noDay.m_EndTime = 86400;
        poster.m_MediaPeriodList.add(noDay);

        assertEquals("", list.GetNextMediaName());
        assertNull(list.GetNextComp());
    }
}
