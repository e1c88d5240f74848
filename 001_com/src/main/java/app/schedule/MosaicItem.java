/*
 * Represents a screen split into regions, each running its own playlists, and reports its
 * duration, display name and playability to the scheduler. Duration comes either from
 * fixedDuration or from the longest MosaicRegion cycle. The display name and findLargestRegion use
 * one rule to pick the dominant region: largest area, with ties broken by nearness to the top-left
 * corner. isPlayable repeats MediaItem's condition and period checks, then requires a region that
 * has something to play.
 */
package app.schedule;

import android.graphics.RectF;

import com.lordania.engine.PlayerScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MosaicItem extends ScheduledItem {
    public List<MosaicRegion> regions;
    public boolean loop;
    public int fixedDuration;
    public int durationMode;
    public int backgroundColor;
    public String advertisingReference = "", customerName = "";
    public String backgroundPath;

    public MosaicItem() {
        this.kind = ItemKind.MOSAIC;
        this.regions = new ArrayList<MosaicRegion>();
        this.mediaId = -1;
        this.loop = false;
        this.fixedDuration = 0;
        this.durationMode = 0;

        this.playlistId = -1;
    }

    @Override
    public long getDuration() {
        // durationMode 1 forces fixedDuration. Otherwise fixedDuration is used only when there are
        // no regions, and the longest region cycle wins. Example: cycles of 35 and 60 give 60; no
        // regions and fixedDuration 0 give 0.
        if (this.durationMode == 1)
            return this.fixedDuration;

        // if there is no region and fixedDuration is set, then return fixedDuration
        if (this.regions.size() == 0 && this.fixedDuration > 0)
            return this.fixedDuration;

        // calculate duration = max region playlist duration
        long maxDuration = 0;
        for (int i = 0; i < this.regions.size(); i++) {
            MosaicRegion r = this.regions.get(i);
            // getCycleDuration also rebuilds each playlist's playableItems as a side effect.
            long regionDuration = r.getCycleDuration();
            if (regionDuration > maxDuration)
                maxDuration = regionDuration;
        }

        return maxDuration;
    }

    @Override
    public String getDisplayName() {
        String name = this.name;
        RectF largestBounds = new RectF();
        largestBounds.bottom = 0;
        largestBounds.top = 0;
        largestBounds.left = 0;
        largestBounds.right = 0;

        // The title applies only if no region is picked below; a picked region's name overrides
        // it.
        if (this.title.length() > 0)
            name = this.title;

        for (MosaicRegion r: this.regions) {
            // A region wins when its area beats the current best by more than 1e-7, or ties within
            // 1e-7 and its corner is closer to the origin (smaller top² + left²). Starting from an
            // empty rectangle, zero-area regions are never picked. Example: two regions of area
            // 0.5 at top 0.5 and top 0; the one at top 0 wins in either order.
            if ((r.bounds.right - r.bounds.left) * (r.bounds.bottom - r.bounds.top) > ((largestBounds.right - largestBounds.left) * (largestBounds.bottom - largestBounds.top) + 0.0000001)) {
                String playlistName = "";
                if (r.playlists.size() > 0)
                    playlistName = r.playlists.get(0).getFirstPlayableName();

                // If the winning region's first playlist has nothing playable, the name falls back
                // to name, not title.
                if (playlistName.length() > 0)
                    name = playlistName;
                else
                    name = this.name;

                // largestBounds now refers to the region's own RectF, which is only read here.
                largestBounds = r.bounds;
            }
            else if ((r.bounds.right - r.bounds.left) * (r.bounds.bottom - r.bounds.top) >= ((largestBounds.right - largestBounds.left) * (largestBounds.bottom - largestBounds.top) - 0.0000001) &&
                    r.bounds.top * r.bounds.top + r.bounds.left * r.bounds.left < largestBounds.top * largestBounds.top + largestBounds.left * largestBounds.left) {
                String playlistName = "";
                if (r.playlists.size() > 0)
                    playlistName = r.playlists.get(0).getFirstPlayableName();

                if (playlistName.length() > 0)
                    name = playlistName;
                else
                    name = this.name;

                largestBounds = r.bounds;
            }
        }

        return name;
    }

    @Override
    public boolean isPlayable() {
        // if in condition
        if (this.conditionId > 0) {
            boolean acquired = false;
            try {
                acquired = PlayerScheduler.dataLock.tryAcquire(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean playable = true;
            for (ConditionGroup group : PlayerScheduler.conditionStates) {
                if (group.conditionId == this.conditionId) {
                    if (!group.result)
                        playable = false;
                    break;
                }
            }
            if (acquired) PlayerScheduler.dataLock.release();

            if (!playable) return false;
        }

        // No periods means always valid. Otherwise one period must cover now, with the same 5
        // second lead and one-day end extension as MediaItem.
        boolean isPeriodValid = this.periods.size() == 0;
        if (this.periods.size() > 0) {
            Calendar now = Calendar.getInstance();
            long nowInSeconds = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);

            for (int i = 0; i < this.periods.size(); i++) {
                TimePeriod period = this.periods.get(i);
                if (isDayEnabled(period.days, now.get(Calendar.DAY_OF_WEEK)) &&
                        (period.startTime.getTimeInMillis() <= now.getTimeInMillis()) && // inclusive
                        (now.getTimeInMillis() <= (period.endTime.getTimeInMillis() + 24 * 3600 * 1000)) &&
                        (period.startSeconds <= (nowInSeconds + 5)) &&
                        nowInSeconds < period.endSeconds
                ) {
                    isPeriodValid = true;
                    break;
                }
            }
        }

        if (!isPeriodValid)
            return false;

        // one of regions is playable

        if (this.regions.size() == 0)
            return true;

        // Regions are checked in list order, and the first one with a playable playlist makes the
        // mosaic playable.
        for (MosaicRegion r : this.regions) {
            if (r.hasPlayablePlaylist())
                return true;
        }

        return false;
    }

    /**
     * Null is ignored, so this path never adds null to regions.
     */
    public void addRegion(MosaicRegion region) {
        if (region == null)
            return;

        this.regions.add(region);
    }

    /**
     * Applies the same area-then-corner rule as getDisplayName. Returns null when there are no
     * regions or all have zero area.
     */
    public MosaicRegion findLargestRegion() {
        RectF area = new RectF();
        area.bottom = 0;
        area.top = 0;
        area.left = 0;
        area.right = 0;

        MosaicRegion larged = null;

        for (MosaicRegion r : this.regions) {
            if ((r.bounds.right - r.bounds.left) * (r.bounds.bottom - r.bounds.top) > ((area.right - area.left) * (area.bottom - area.top) + 0.0000001)) {
                larged = r;
                area = r.bounds;
            }
            else if ((r.bounds.right - r.bounds.left) * (r.bounds.bottom - r.bounds.top) >= ((area.right - area.left) * (area.bottom - area.top) - 0.0000001) &&
                    r.bounds.top * r.bounds.top + r.bounds.left * r.bounds.left < area.top * area.top + area.left * area.left) {
                larged = r;
                area = r.bounds;
            }
        }

        return larged;
    }
}
