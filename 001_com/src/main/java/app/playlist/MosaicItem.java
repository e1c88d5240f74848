/*
 * Represents a playlist item made of tiles, each carrying its own playlists. It is active only if
 * it passes a PlayerScheduler condition group, its own time periods and a tile check. Its duration
 * is fixed or the longest tile cycle. Its label and best tile come from the largest tile, and the
 * tile nearest the top-left corner wins ties.
 */
package app.playlist;

import android.graphics.RectF;

import app.schedule.ConditionGroup;
import app.schedule.MosaicRegion;
import app.schedule.TimePeriod;

import com.lordania.engine.PlayerScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

//region MosaicItem class
public class MosaicItem extends PlaylistItem {

    /**
     * A value of 1 means durationSeconds is used as is; any other value makes the duration
     * adaptive to the tiles.
     */
    public int durationMode;
    public int durationSeconds;

    public String title;
    public String subtitle;
    public String caption;
    public int weight;

    public boolean visible;

    public ArrayList<MosaicRegion> tiles;

    //region consutrctor
    public MosaicItem() {

        title = "";
        subtitle = "";

        tiles = new ArrayList<MosaicRegion>();

        kind = ItemType.mosaic;
        id = -1;
        visible = false;

        durationSeconds = 0;
        durationMode = 0;

        lastShown = -1;
    }

    //region getDuration
    @Override
    public long getDuration() {
        if (durationMode == 1)
            // fixed duration
            return durationSeconds;

        long dur = 0;
        // With no tiles, an adaptive item falls back to durationSeconds, and a zero or negative
        // value yields 0.
        if (tiles.size() == 0) {
            if (durationSeconds > 0)
                return durationSeconds;
            else
                return 0;
        }

        // adaptive duration returns maximum value available
        for (int i = 0; i < tiles.size(); i++) {
            // Takes the longest tile cycle: tiles cycling 30 and 45 give 45.
            MosaicRegion tile = tiles.get(i);
            long tileDuration = tile.getCycleDuration();
            if (tileDuration > dur)
                dur = tileDuration;
        }

        return dur;
    }

    //region getLabel
    @Override
    public String getLabel() {
        // The starting label is label, or name when name is non-empty. It is kept when no tile has
        // a positive area, because zero-area start bounds lose every tie on corner distance.
        String lbl = label;

        RectF bounds = new RectF();
        bounds.bottom = bounds.top = bounds.left = bounds.right = 0;

        if (name.length() > 0)
            lbl = name;
        for (MosaicRegion tile : tiles) {
            RectF tileBounds = tile.bounds;

            // Areas within 1e-7 count as a tie, which goes to the smaller squared distance of the
            // top-left corner from the origin. Example: two 0.5×0.5 tiles at left 0.5 and left 0
            // tie on area, and the second wins with 0 against 0.25.
            if (tileBounds.width() * tileBounds.height() > bounds.width() * bounds.height() + 0.0000001) {
                // pick biggest tile
                bounds = tileBounds;
                lbl = "";
                // Uses the first playlist's first playable name, falling back to label when that
                // is empty.
                if (tile.playlists.size() > 0)
                    lbl = tile.playlists.get(0).getFirstPlayableName();
                if (lbl.length() <= 0)
                    lbl = label;
            } else if (tileBounds.width() * tileBounds.height() <= bounds.width() * bounds.height() + 0.0000001) {
                if (tileBounds.width() * tileBounds.height() >= bounds.width() * bounds.height() - 0.0000001) {
                    if (tileBounds.top * tileBounds.top + tileBounds.left * tileBounds.left < bounds.top * bounds.top + bounds.left * bounds.left) {
                        // pick top-left tile
                        bounds = tileBounds;
                        lbl = "";
                        if (tile.playlists.size() > 0)
                            lbl = tile.playlists.get(0).getFirstPlayableName();
                        if (lbl.length() <= 0)
                            lbl = label;
                    }
                }
            }
        }

        return lbl;
    }

    //region isActive
    @Override
    public boolean isActive() {

        // check Conditions
        if (scheduleId > 0) {
            boolean locked = false;
            try {
                // Waits at most 500 ms for the shared data lock. Every path out of this block
                // calls release when the lock was acquired.
                locked = PlayerScheduler.dataLock.tryAcquire(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            // Only the first condition group whose id equals scheduleId decides: a false result
            // makes the item inactive, and no match leaves it active. If the lock isn't obtained
            // in time, the scan still runs and release is skipped.
            for (ConditionGroup group : PlayerScheduler.conditionStates) {
                if (group.conditionId == scheduleId) {
                    if (!group.result) {
                        if (locked) PlayerScheduler.dataLock.release();
                        return false;
                    }
                    break;
                }
            }
            if (locked) PlayerScheduler.dataLock.release();
        }

        if (schedules.size() > 0) {
            Boolean result = false;
            Calendar now = Calendar.getInstance();
            // Seconds since midnight, e.g. 14:30:15 gives 52215.
            long currentTime = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);

            for (int j = 0; j < schedules.size(); j++) {
                TimePeriod schedule = schedules.get(j);
                if (matchesDay(schedule.days, now.get(Calendar.DAY_OF_WEEK))) {
                    // A period counts when today's bit is in its day mask, the current moment lies
                    // between its start date and one day after its end date, and the time of day
                    // falls in [startSeconds, endSeconds). One matching period is enough.
                    if (schedule.startTime.getTimeInMillis() <= now.getTimeInMillis() && now.getTimeInMillis() <= schedule.endTime.getTimeInMillis() + 86400000L) {
                        if (schedule.startSeconds <= currentTime && currentTime < schedule.endSeconds) {
                            result = true;
                            break;
                        }
                    }
                }
            }

            if (result == false) return false;
        }

        // With no tiles, passing the checks above is enough. Otherwise at least one tile must have
        // a playable playlist.
        if (tiles.size() == 0) return true;
        boolean active = false;
        for(MosaicRegion tile: tiles) {
            if (tile.hasPlayablePlaylist())
                return true;
        }

        return active;
    }

    //region addTile
    public void addTile(MosaicRegion tile) {
        // Null tiles are dropped rather than stored.
        if (tile == null) return;
        tiles.add(tile);
    }

    //region findBestTile
    public MosaicRegion findBestTile() {
        // Uses the same choice as getLabel. It returns null when there are no tiles or none has a
        // positive area.
        RectF bounds = new RectF();
        bounds.bottom = bounds.top = bounds.left = bounds.right = 0;
        MosaicRegion bestTile = null;

        for (MosaicRegion tile : tiles) {
            RectF tileBounds = tile.bounds;

            if (tileBounds.width() * tileBounds.height() > bounds.width() * bounds.height() + 0.0000001) {
                // pick biggest tile
                bounds = tileBounds;
                bestTile = tile;
            } else if (tileBounds.width() * tileBounds.height() <= bounds.width() * bounds.height() + 0.0000001) {
                if (tileBounds.width() * tileBounds.height() >= bounds.width() * bounds.height() - 0.0000001) {
                    if (tileBounds.top * tileBounds.top + tileBounds.left * tileBounds.left < bounds.top * bounds.top + bounds.left * bounds.left) {
                        // pick top-left tile
                        bounds = tileBounds;
                        bestTile = tile;
                    }
                }
            }
        }

        return bestTile;
    }
}
//endregion
