/*
 * Lays out a mosaic template on screen. loadTemplate paints a background (a colour, or a
 * downsampled and optionally cached bitmap), then claims one free zone from the shared pool for
 * each region, configures it and starts its playback queue. The claimed zones are kept in
 * fragments, and the hide, show, wait, mute, stop, reset and clear methods all walk that list. A
 * zone counts as claimed while its paused flag is true, and clearFragments sets it back to false
 * so the next template can take it. hideAll and showFragments alternate through the frozen flag,
 * and tick and end events from the primary zone are forwarded to listener.
 */
package com.lordania.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.DeviceProfile;

import app.playback.PlaybackCallbacks;

import app.schedule.MosaicItem;
import app.schedule.MosaicRegion;
import app.schedule.Playlist2;
import app.schedule.PlaybackQueue;
import app.schedule.ScheduledItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the PlaybackCallbacks of the primary zone, so that zone's tick and end events reach
 * listener.
 */
public class TemplateZoneRenderer implements PlaybackCallbacks {

    /**
     * Shared pool of zones, indexed from 0 up to PlayerMainActivity.zoneCount; a zone whose paused
     * flag is true is already claimed and is skipped when claiming.
     */
    List<ZonePlaybackFragment> zones;
    PlaybackCallbacks listener;
    BasePlaybackFragment host;
    public MosaicItem template;
    public ImageView backgroundView;
    /**
     * When true, showFragments leaves the stacking order alone instead of bringing each zone to
     * the front.
     */
    boolean overlay;
    /**
     * Zones claimed by the current template, in region order; emptied only by clearFragments.
     */
    private List<ZonePlaybackFragment> fragments = new ArrayList<>();
    /**
     * Window bounds from the last loadTemplate call.
     */
    Rect bounds;
    /**
     * Set by hideAll and cleared by showFragments, so repeated hides between two shows do nothing.
     */
    boolean frozen = false;

    public TemplateZoneRenderer(List<ZonePlaybackFragment> zones, PlaybackCallbacks listener, BasePlaybackFragment host, boolean overlay) {
        this.zones = zones;
        this.listener = listener;
        this.host = host;
        this.overlay = overlay;
    }

    @Override
    public void onTick(long playbackTime) {
        // Reached through the primary zone, whose listener loadTemplate sets to this renderer.
        if ( listener != null ) listener.onTick(playbackTime);
    }

    @Override
    public void onEnd() {
        if ( listener != null ) listener.onEnd();
    }

    public boolean hasZones() {
        return template != null && template.regions.size() > 0;
    }

    /**
     * Releases surfaces of claimed zones but keeps them claimed; clearFragments is what frees
     * them.
     */
    public void stopFragments() {
        for (ZonePlaybackFragment zone : fragments) {
            zone.releaseSurfaces();
        }
    }

    public void hideAll() {

        // Skipped when no template was loaded or the zones are already hidden.
        if ( template != null && !frozen ) {

            for (ZonePlaybackFragment zone : fragments) {
                if (zone.templateViewA != null) zone.templateViewA.hideAll();
                if (zone.templateViewB != null) zone.templateViewB.hideAll();
                // Each zone is hidden on the main thread before the loop moves on; the Runnable's
                // notifyAll on its own monitor releases any thread waiting on that Runnable.
                host.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {

                        // On devices with these profile flags the container is only made
                        // transparent; elsewhere it is shrunk to 10x10 at margins -11,-11, so it
                        // spans -11 to -1 and lies wholly outside the top-left corner.
                        if ( DeviceProfile.needsWhitelist || DeviceProfile.isBravia || DeviceProfile.l1CertMatched) {
                            zone.container.setAlpha(0.0f); // masquer
                        } else {
                            // reduire la taille
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) zone.container.getLayoutParams();
                            params.leftMargin   = -11;
                            params.topMargin  = -11;
                            params.width = 10;
                            params.height = 10;
                            zone.container.setLayoutParams(params);

                        }
                        // Muted after hiding; showFragments unmutes play-mode-0 zones again.
                        zone.mute();
                        synchronized ( this ) { notifyAll(); }

                    }
                });
            }

            frozen = true;

        }

    }

    /**
     * Passes each claimed zone's label to checkZoneVisible with -1, false and empty rectangles.
     */
    public void resetFragments() {
        for (ZonePlaybackFragment zone : fragments) {
            host.activity.checkZoneVisible( zone.label, -1L, false, new Rect(), new Rect());
        }
    }

    /**
     * stackId and the region index build each zone's label, e.g. stackId 3 and region 2 give
     * "3#2".
     */
    public void loadTemplate(ScheduledItem item, String mosaicText, long playbackTime, int stackId, Rect activityBounds, Rect windowBounds ) {

        // The cast throws ClassCastException if item is not a MosaicItem. overlayFullSize below is
        // true only with no background path and exactly one region, and becomes each zone's
        // overlayEnabled.
        template = (MosaicItem) item;

        // pas d'image de fond et une seule zone
        boolean overlayFullSize = template.backgroundPath.isEmpty() && template.regions.size() == 1;

        // zone la plus grande
        MosaicRegion largestCycleRegion = template.findLargestRegion();

        this.bounds = windowBounds;

        // background image
        if ( backgroundView == null ) {
            // Created once and reused across templates until an error or clearFragments nulls it.
            backgroundView = new ImageView( this.host.activity );
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundView.setVisibility( View.GONE );
            backgroundView.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
            this.host.activity.runOnMainThreadAndWait( new Runnable() {
                @Override
                public void run() {
                    host.container.addView( backgroundView ); synchronized ( this ) { notifyAll(); }
                }
            });
        }

        // color
        if ( template.backgroundPath.isEmpty()) {
            ColorDrawable color = new ColorDrawable(template.backgroundColor);
            this.host.activity.runOnMainThreadAndWait( new Runnable() {
                @Override
                public void run() {
                    // The null check is needed because an earlier failure or clearFragments may
                    // have dropped the view; if setting the colour throws, the view is removed and
                    // nulled.
                    if ( backgroundView != null ) try {
                        backgroundView.setImageDrawable(color);
                    } catch( Exception ex ) {
                        backgroundView.setImageDrawable(null);
                        host.container.removeView(backgroundView);
                        backgroundView = null;
                    }
                    synchronized ( this ) { notifyAll(); }
                }
            });

        } else
        if ( !new File(template.backgroundPath).exists() ) {
            // Only an error is broadcast here; the background view keeps whatever image it had.
            PlayerBroadcastReceiver.sendPlaybackError("Error on template background, " + template.backgroundPath + " : file does not exist.");
        } else
        try {

            // bitmap from cache
            Bitmap bitmap;
            // Decoded bitmaps are shared through the static cache keyed by file path, so a
            // repeated background skips decoding.
            if ( !BasePlaybackFragment.bitmapCache.containsKey(template.backgroundPath)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: reads the image size without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(template.backgroundPath, options);
                // see if too big? then resample first
                int reduceFactor = 1;
                // Halves until either side fits the activity; e.g. 3840x2160 on 1920x1080 stops at
                // 2, since 1920 is not greater than 1920, while 4000x1000 stays at 1 because its
                // height already fits.
                while( options.outWidth / reduceFactor > activityBounds.width() && options.outHeight / reduceFactor > activityBounds.height() ) {
                    reduceFactor *= 2;
                }
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = reduceFactor;
                Runtime info = Runtime.getRuntime();
                // Headroom estimate: maxMemory minus the heap already allocated.
                long freeSize = info.maxMemory() - info.totalMemory();
                // Full-size estimate of four bytes per pixel, taken before sampling: 3840x2160
                // needs about 33 MB, so the whole cache is dropped when headroom is below about
                // 133 MB.
                if (options.outWidth * options.outHeight * 4L > freeSize - (100L * 1024 * 1024) ) {
                    BasePlaybackFragment.bitmapCache.clear();
                }
                bitmap = BitmapFactory.decodeFile(template.backgroundPath, options2 );
                // Cached only when caching is on and the decoded bitmap fits under headroom minus
                // 200 MB, a stricter margin than the one used for clearing.
                if ( BasePlaybackFragment.cacheEnabled && bitmap.getByteCount() < freeSize - ( 200L * 1024 * 1024 ) ) BasePlaybackFragment.bitmapCache.put(template.backgroundPath, bitmap);
            } else {
                bitmap = BasePlaybackFragment.bitmapCache.get(template.backgroundPath);
            }

            // display bitmap on main thread
            Bitmap b = bitmap;
            this.host.activity.runOnMainThreadAndWait( new Runnable() {
                @Override
                public void run() {
                    if ( backgroundView != null ) backgroundView.setImageBitmap(b);
                    synchronized ( this ) { notifyAll(); }
                }
            });

        } catch( Exception ex ) {
            // Any decoding or cache failure reports the message and removes the background view,
            // so the next template recreates it.
            PlayerBroadcastReceiver.sendPlaybackError("Error template background, " + template.backgroundPath + " : " + ex.getMessage());
            this.host.activity.runOnMainThreadAndWait( new Runnable() {
                @Override
                public void run() {
                    if ( backgroundView != null ) {
                        backgroundView.setImageDrawable(null);
                        host.container.removeView(backgroundView);
                        backgroundView = null;
                    }
                    synchronized ( this ) { notifyAll(); }
                }
            });
        }

        // Becomes true at the first region whose cycle covers the template duration; only that
        // region gets the primary role.
        boolean largestCycleRegionPlayed = false;
        // Regions past zoneCount are dropped.
        for (int i = 0; i < template.regions.size() && i < PlayerMainActivity.zoneCount; i++) {
            MosaicRegion region = template.regions.get(i);

            // next free stack
            int k;
            // Finds the first unclaimed zone in the pool; when every zone is claimed, the
            // remaining regions are not shown.
            for (k = 0; k < PlayerMainActivity.zoneCount && zones.get(k).paused; k++) ;
            if (k >= PlayerMainActivity.zoneCount) break;

            // reserve stack
            ZonePlaybackFragment zone = zones.get(k);
            // paused doubles as the claim marker, so the next scan skips this zone.
            zone.paused = true;
            zone.label = stackId + "#" + i;
            zone.zones = region.playlists;
            fragments.add( zone );

            // picture overlay
            zone.overlayEnabled = overlayFullSize;

            // zone cycle covers the template duration
            boolean cycleComplete = (region.getCycleDuration() >= template.getDuration());

            // first zone covering the template duration
            boolean primaryZone = cycleComplete && !largestCycleRegionPlayed;
            // For a template with durationMode 0 and a negative item position, the primary zone
            // reports ticks and end to this renderer, which forwards them to listener; the primary
            // zone also carries the mosaic status text.
            if ( primaryZone ) {

                if ( template.durationMode == 0 ) {
                    if ( item.position < 0 ) zone.listener = this;
                }

                zone.statusText = mosaicText;

            }

            // Same as largestCycleRegionPlayed |= primaryZone, so at most one region is primary.
            // notifyEnabled, set next, is decided separately, by identity with the region from
            // findLargestRegion.
            if ( largestCycleRegionPlayed || primaryZone ) largestCycleRegionPlayed = true;

            // largest region
            zone.notifyEnabled = (region == largestCycleRegion);

            // new play plan
            PlaybackQueue plan = new PlaybackQueue();

            // Only region index 0 with a cycle shorter than the template gets maxCycles 0. With a
            // 60 s template, index 0 with a 30 s cycle gets 0, index 1 with a 30 s cycle gets 1,
            // and any region with a 60 s cycle gets 1.
            if ( cycleComplete || region.index != 0 ) {
                plan.maxCycles = 1;
            } else {
                plan.maxCycles = 0;
            }

            plan.playlists = new ArrayList<>();

            // copy the region's playlists
            for (Playlist2 list : region.playlists ) {
                // Null playlists are skipped; each kept one refreshes its playable items and the
                // queue receives a new Playlist2 built from it, while zone.zones still points at
                // the region's own list.
                if ( list != null ) {
                    list.refreshPlayableItems();
                    plan.playlists.add(new Playlist2(list));
                }
            }

            // compute zone bounds from template first
            zone.computeBounds(region.bounds, activityBounds, windowBounds);

            // apply zone layout
            zone.applyLayout();

            // start playback
            zone.loadZone(plan, playbackTime);
        }

    }

    /**
     * Hides first, so zones are muted and out of sight while still listed, then releases playback
     * and resets label, listener and paused so the pool can reuse them. frozen stays true
     * afterwards, so a later hideAll does nothing until showFragments runs.
     */
    public void clearFragments() {

        // hide zones
        hideAll();

        for (ZonePlaybackFragment zone : fragments) {
            zone.releasePlayback();
            zone.label = "";
            zone.listener = null;
            zone.paused = false;
        }
        fragments.clear();

        // Remove background image
        this.host.activity.runOnMainThreadAndWait( new Runnable() {
            @Override
            public void run() {
                // Removed and nulled so the next loadTemplate builds a new view.
                if ( backgroundView != null ) {
                    backgroundView.setImageDrawable(null);
                    host.container.removeView(backgroundView);
                    backgroundView = null;
                }
                synchronized ( this ) { notifyAll(); }
            }
        });


    }

    public void showFragments() {

        if ( template == null ) return;

        // advance zones in play mode 0
        for ( ZonePlaybackFragment zone : fragments ) {
            // Play-mode-0 zones move to their next item and are unmuted before anything is shown.
            if (zone.playMode == 0) {
                zone.advancePlaylist();
                zone.muted = false;
            }
        }

        // show all
        Iterator<ZonePlaybackFragment> iterator = fragments.iterator();
        while ( iterator.hasNext() ) {
            ZonePlaybackFragment zone = iterator.next();
            // Zones with neither a previous nor a current media item stay hidden.
            if (zone.previousMedia != null || zone.currentMedia != null) {
                // Same device test as hideAll, so each zone is restored the way it was hidden.
                if ( DeviceProfile.needsWhitelist || DeviceProfile.isBravia || DeviceProfile.l1CertMatched) {
                    zone.container.setAlpha(1.0f); // show
                } else {
                    // undo hideAll's 10x10 off-screen size
                    zone.fitContainerToBounds();
                    zone.container.setVisibility(View.VISIBLE);
                }
            }
            // afficher à partir du dessous
            if ( !overlay ) {
                zone.container.bringToFront();
            }

        }

        // prêt à un nouveau hide
        frozen = false;

    }

    /**
     * Returns at once without a template. Each zone showing a MEDIA item is advanced on its own
     * thread, which is not joined. The method then polls for up to 1000 ms until no muted zone
     * still shows a MEDIA item, and returns at the limit even if some still do.
     */
    public void waitForMedia() {

        if ( template == null ) return;

        // advance zones currently playing media
        for ( ZonePlaybackFragment zone : fragments ) {
            if (zone.currentMedia != null && zone.currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {

                new Thread(() -> zone.advancePlaylist()).start();

            }
        }

        // wait up to one second while muted zones still play media
        long start = Calendar.getInstance().getTimeInMillis();
        boolean ready = false;
        while ( !ready && Calendar.getInstance().getTimeInMillis() - start < 1000 ) {
            ready = true;
            for ( ZonePlaybackFragment zone : fragments ) {
                if ( zone.muted && zone.currentMedia != null && zone.currentMedia.kind == ScheduledItem.ItemKind.MEDIA ) {
                    // sleep(0) adds no delay, so the loop re-checks immediately until ready or the
                    // 1000 ms limit.
                    try { Thread.sleep(0); } catch ( Exception ex ) { ex.printStackTrace(); }
                    ready = false;
                    break;
                }
            }
        }

    }

    /**
     * Hands the flag to each claimed zone's cancelPending; zones not claimed by this template are
     * untouched.
     */
    public void setMuted(boolean muted) {
        for (ZonePlaybackFragment zone : fragments) {
            zone.cancelPending(muted);
        }
    }

}
