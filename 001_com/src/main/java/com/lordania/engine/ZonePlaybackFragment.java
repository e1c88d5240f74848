package com.lordania.engine;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.device.DeviceProfile;

import app.playback.PlaybackCallbacks;

import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * ZonePlaybackFragment — playback fragment for a single zone of a multi-zone layout.
 *
 * Registers itself with the activity's zone fragments, plays its own queue and is
 * positioned inside the bounds computed by computeBounds().
 * Playback only continues while the zone is not muted.
 */
public class ZonePlaybackFragment extends BasePlaybackFragment implements PlaybackCallbacks {

    PlaybackCallbacks listener = null;
    Rect surfaceBounds = new Rect();
    Rect previewBounds = new Rect();

    /**
     * The zone starts muted, so playCurrentMedia() does nothing until this is cleared.
     */
    public Boolean muted = true;
    public boolean paused = false;
    public List<Playlist2> zones;
    public String label = "";

    /** Mutes both MediaPlayers on this zone. */
    public void mute() {
        // This only silences the players and blocks later restarts; it does not pause media that
        // is already playing.
        muted = true;
        if (mediaPlayerA != null) {
            mediaPlayerA.setVolume(0f, 0f);
        }
        if (mediaPlayerB != null) {
            mediaPlayerB.setVolume(0f, 0f);
        }
    }

    /**
     * Margins place the container at the absolute surface bounds, so computeBounds() must run
     * before this method. Call it on the main thread.
     */
    void fitContainerToBounds() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.leftMargin = surfaceBounds.left;
        params.topMargin = surfaceBounds.top;
        params.width = surfaceBounds.width();
        params.height = surfaceBounds.height();
        container.setLayoutParams(params);
    }

    /**
     * applyLayout — reconfigure the zone's container and WebViews for the current zone position.
     * Runs on the main thread via activity.runOnMainThreadAndWait().
     *
     * On devices flagged in DeviceProfile the container is hidden with alpha(0),
     * on other devices with INVISIBLE.
     *
     * Then resize the container and WebView layout params to match the zone bounds.
     */
    public void applyLayout() {

        activity.runOnMainThreadAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1. HIDE PHASE
                    if (DeviceProfile.needsWhitelist || DeviceProfile.isBravia || (DeviceProfile.l1CertMatched))
                        container.setAlpha(0);
                    else
                        container.setVisibility(View.INVISIBLE);

                    // 2. RESIZE PHASE — snap container to zone bounds
                    fitContainerToBounds();

                    // 3. WEBVIEW PHASE
                    webViewA.setVisibility(View.INVISIBLE);
                    webViewB.setVisibility(View.INVISIBLE);
                    webViewA.setLayoutParams(new FrameLayout.LayoutParams(surfaceBounds.width(), surfaceBounds.height()));
                    webViewB.setLayoutParams(new FrameLayout.LayoutParams(surfaceBounds.width(), surfaceBounds.height()));
                    webViewA.setVisibility(View.GONE);
                    webViewB.setVisibility(View.GONE);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // Here `this` is the anonymous Runnable, not the fragment. This block sits outside
                // the try, so it runs even when the layout step throws.
                synchronized (this) {
                    notifyAll();
                }
            }
        });

    }

    /**
     * computeBounds — convert a normalized zone rect (0–1 fractions) into absolute pixel coordinates.
     *
     * @param rect            the zone's normalized bounds
     * @param parentSurface   the surface bounds of the parent player fragment
     * @param parentPreview   the preview bounds of the parent player
     *
     * Result is stored in this.surfaceBounds and this.previewBounds.
     * Used by applyLayout() to size the container.
     */
    public void computeBounds (RectF rect, Rect parentSurface, Rect parentPreview) {
        // Each term is truncated toward zero separately, so the edge is the offset plus the
        // truncated width, not the truncated right fraction. For a 1920x1080 parent at the origin
        // and rect (0.5, 0, 1, 0.5), the result is left 960, top 0, right 960+960=1920, bottom
        // 540.
        surfaceBounds.left = parentSurface.left + (int)(rect.left * (float)(parentSurface.width()));
        surfaceBounds.top = parentSurface.top + (int)(rect.top * (float)(parentSurface.height()));
        surfaceBounds.right = surfaceBounds.left + (int)((rect.right - rect.left) * (float)parentSurface.width());
        surfaceBounds.bottom = surfaceBounds.top + (int)((rect.bottom - rect.top) * (float)parentSurface.height());

        // The same mapping is applied to the preview rect, so both rects keep the same fractional
        // layout.
        previewBounds.left = parentPreview.left + (int)(rect.left * (float)(parentPreview.width()));
        previewBounds.top = parentPreview.top + (int)(rect.top * (float)(parentPreview.height()));
        previewBounds.right = previewBounds.left + (int)((rect.right - rect.left) * (float)parentPreview.width());
        previewBounds.bottom = previewBounds.top + (int)((rect.bottom - rect.top) * (float)parentPreview.height());


    }

    /**
     * releaseSurfaces — mute the zone and detach the Surface from MediaPlayers whose video
     * is larger than 1920x1080 pixels.
     *
     * Holds playLock (waiting at most 10 seconds) while doing so.
     */
    public void releaseSurfaces() {
        muted = true;
        boolean acquired;
        try {
            // If the permit is not obtained within 10 s, or the wait is interrupted, the surfaces
            // are still detached without holding the lock.
            acquired = playLock.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            acquired = false;
        }
        // 1920*1080 = 2073600; only a player whose video area exceeds that loses its Surface.
        if (mediaPlayerA != null && (mediaPlayerA.getVideoWidth() * mediaPlayerA.getVideoHeight() > 2073600)) {
            mediaPlayerA.setSurface(null);
        }
        if (mediaPlayerB != null && (mediaPlayerB.getVideoWidth() * mediaPlayerB.getVideoHeight() > 2073600)) {
            mediaPlayerB.setSurface(null);
        }
        // Release only a permit actually taken, so playLock never exceeds its single permit.
        if (acquired) {
            playLock.release();
        }
    }

    /**
     * loadZone — initialize this zone fragment with its content and start playback.
     *
     * @param layerList2 — the zone's playback queue
     * @param traceDate  — passed on to playMediaContent()
     */
    public void loadZone(PlaybackQueue layerList2, long traceDate) {
        // Earlier playback is released before the queue and counters are replaced.
        releasePlayback();
        playlist = layerList2;
        nextPlaylist = null;
        retryCount = 0;
        failCount = 0;
        previousMedia = null;
        currentMedia = playlist.nextItem();

        if (currentMedia == null) {
            // With no first item, nothing is started and no listener is notified.
            return; // empty zone
        }
        playMediaContent(traceDate);

    }

    /**
     * onEnd — PlaybackCallbacks implementation; continues with playCurrentMedia().
     */
    @Override
    public void onEnd() {

        // This goes through the override below, so the muted and exhausted checks still apply.
        playCurrentMedia();

    }

    @Override
    public void onTick(long currentPosition) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        templateViewA = new TemplateZoneRenderer(MainPlaybackFragment.primaryZoneFragments, this, this, false);
        templateViewB = new TemplateZoneRenderer(MainPlaybackFragment.secondaryZoneFragments, this, this, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isMainPlayer = false;
        // The host must be a PlayerMainActivity, or this cast throws. Every attach adds this
        // fragment to zoneFragments again.
        PlayerMainActivity main = (PlayerMainActivity) activity;
        this.activity = main;
        main.zoneFragments.add(this);

        // All locks are recreated with one permit on each attach.
        flashSemaphoreB = new Semaphore(1);
        flashSemaphoreA = new Semaphore(1);
        streamSemaphoreA = new Semaphore(1);
        streamSemaphoreB = new Semaphore(1);
        taskSemaphore = new Semaphore(1);
        overlaySemaphore = new Semaphore(1);
        playLock = new Semaphore(1);
        switchSemaphore = new Semaphore(1);
        // This lowers the delay by 150 on every attach, so it accumulates if the fragment attaches
        // more than once.
        soundCheckDelay -= 150;

    }

    /**
     * playCurrentMedia — override: only play if zone is active and content exists.
     *
     * Guards:
     * - playlist.exhausted: notify the listener and stop
     * - muted: don't restart
     * - currentMedia == null: no media for this zone yet
     */
    @Override
    public void playCurrentMedia() {

        // This is checked before muted, so a finished queue is reported even while the zone is
        // muted. It requires playlist to have been set by loadZone().
        if (playlist.exhausted) {
            if (listener != null)
                listener.onEnd();
            return;
        }

        if (currentMedia != null && !muted) {

            super.playCurrentMedia();
            return;

        }

    }
}
