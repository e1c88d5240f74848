/*
 * Plays one audio item through the player screen and checks both sides of it: the overlay image on
 * the fragment's container and the sound on one of its two media players. Robolectric's media
 * player does not read the file's content, so the file holds a kilobyte of zero bytes, and its
 * duration is registered with ShadowMediaPlayer before playing.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;


import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Behind the gate: an audio item plays its sound while the player shows the audio image. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {
    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void audioItemPlaysUnderItsOverlayImage() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MainPlaybackFragment player = activity.playbackFragment;

        File mp3 = new File(EngineTestSupport.lordaniaDir(), "Medias/song.mp3");
        mp3.getParentFile().mkdirs();
        Files.write(mp3.toPath(), new byte[1024]);
        // What the device's decoder would find in the file: 20 s of sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        EngineTestSupport.play(activity, EngineTestSupport.playlist("Music",
                EngineTestSupport.item(41, "song.mp3", mp3.getAbsolutePath(), 20000)));

        assertTrue("audio image on screen", EngineTestSupport.waitFor(15000, () ->
                player.previousMedia != null && "song.mp3".equals(player.previousMedia.name) && audioImageShown(player)));
        // The fragment holds two media players and either one may carry the sound, so both are
        // checked.
        assertTrue("sound playing", EngineTestSupport.waitFor(3000, () -> playing(player.mediaPlayerA) || playing(player.mediaPlayerB)));
    }

    private static boolean playing(MediaPlayer mp) {
        return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static boolean audioImageShown(BasePlaybackFragment player) {
        // Scans the container's children for a visible ImageView that is not fully transparent and
        // whose drawable was made from R.drawable.audio; any one such child is enough.
        for (int i = 0; i < player.container.getChildCount(); i++) {
            View child = player.container.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE && child.getAlpha() > 0f
                    && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == R.drawable.audio)
                return true;
        }
        return false;
    }
}
