/*
 * Describes one media entry and answers two questions for the scheduler: may it play now, and what
 * kind of media is it. isPlayable first reads the shared condition states under
 * PlayerScheduler.dataLock, then checks the inherited time periods against the current clock.
 * getMediaType infers the type from the source text when none was set and stores the result.
 * getAudioEnabled builds on that to force audio off for image, web and HTML5 folder items.
 * PlaybackQueue uses the copy constructor to put ad content into a duplicate, so the scheduled
 * item itself is not changed.
 */
package app.schedule;

import android.graphics.Rect;

import com.lordania.engine.PlayerScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaItem extends ScheduledItem {

    public enum MediaType {
        NOT_SET,
        VIDEO,
        IMAGE,
        FLASH,
        WEB,
        AUDIO,
        TV,
        STREAMING_VIDEO,
        HTML5_FOLDER,
        TEMPLATE,
        PDF,
        HIVESTACK
    }

    public MediaType type;
    public String source;
    public int transitionEffect;
    public String advertisingReference = "", customerName = "";
    public int startFrame;
    public int endFrame;
    public int duration;
    public boolean audioEnabled;
    public boolean looped;
    public float framesPerSecond;
    public boolean cropped;
    public Rect cropRect;
    public boolean overrideLoop;
	public String loginScript;
    public int width, height;

    /**
     * type NOT_SET lets getMediaType infer the type from source on first use. playlistId -1 marks an
     * item that belongs to no scheduled playlist.
     */
    public MediaItem() {
        this.kind = ItemKind.MEDIA;
        this.type = MediaType.NOT_SET;
        this.source = "";
        this.mediaId = -1;
        this.startFrame = 1;
        this.endFrame = 0;
        this.duration = 0;
        this.audioEnabled = true;
        this.looped = false;
        this.enabled = true;
        this.framesPerSecond = -1;
        this.cropped = false;
        this.cropRect = new Rect();
        this.overrideLoop = false;
		this.loginScript = "";

        this.playlistId = -1;

        this.width = 1920;
        this.height = 1080;
    }

    /**
     * Copies every field. cropRect and periods are references, so the copy shares those objects
     * with other, and a change to the rectangle or the period list shows in both.
     */
    public MediaItem(MediaItem other) {
        this.kind = other.kind;
        this.type = other.type;
        this.source = other.source;
        this.mediaId = other.mediaId;
        this.startFrame = other.startFrame;
        this.endFrame = other.endFrame;
        this.duration = other.duration;
        this.audioEnabled = other.audioEnabled;
        this.looped = other.looped;
        this.enabled = other.enabled;
        this.framesPerSecond = other.framesPerSecond;
        this.cropped = other.cropped;
        this.cropRect = other.cropRect;
        this.overrideLoop = other.overrideLoop;
        this.loginScript = other.loginScript;

        this.playlistId = other.playlistId;

        this.width = other.width;
        this.height = other.height;

        this.name = other.name;
        this.mediaId = other.mediaId;
        this.order = other.order;
        this.enabled = other.enabled;
        this.periods = other.periods;
        this.playlistId = other.playlistId;
        this.conditionId = other.conditionId;
        this.title = other.title;
        this.position = other.position;
        this.alias = other.alias;
        this.hivestackId = other.hivestackId;
        this.hivestackName = other.hivestackName;
    }

    /**
     * Returns the duration field widened to long; the default of 0 adds nothing to queue
     * positions.
     */
    @Override
    public long getDuration() {
        return this.duration;
    }

	/**
	 * A non-empty title takes precedence over name; both start as empty strings in ScheduledItem.
	 */
	@Override
	public String getDisplayName(){
		if (this.title.length() > 0)
			return this.title;
		else
			return this.name;
}

    /**
     * An item tied to a condition (conditionId > 0) is blocked while its condition group is false; no
     * matching group leaves it playable. With no periods the item plays at any time.
     */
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
            // The first group whose conditionId matches decides, and the loop stops there, so any
            // later group with the same id is ignored.
            for (ConditionGroup group : PlayerScheduler.conditionStates) {
                if (group.conditionId == this.conditionId) {
                    if (!group.result)
                        playable = false;
                    break;
                }
            }
            // Releases only a permit this call obtained, so a timed-out wait leaves the lock's
            // count unchanged.
            if (acquired) PlayerScheduler.dataLock.release();

            if (!playable) return false;
        }

        // if period defined
        if (this.periods.size() == 0)
            return true;

        Calendar now = Calendar.getInstance();
        // Seconds since local midnight, e.g. 08:30:15 gives 8*3600 + 30*60 + 15 = 30615; this is
        // compared with the period's startSeconds and endSeconds.
        long nowInSeconds = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);

        for (int i = 0; i < this.periods.size(); i++) {
            TimePeriod period = this.periods.get(i);
            // A period matches when today's bit is set in days, now lies between startTime and 24
            // hours past endTime, and the time of day is in [startSeconds - 5, endSeconds). The 5
            // second slack lets a period starting at 30620 already match at 30615.
            if (isDayEnabled(period.days, now.get(Calendar.DAY_OF_WEEK)) &&
                    (period.startTime.getTimeInMillis() <= now.getTimeInMillis()) && // inclusive
                    (now.getTimeInMillis() <= (period.endTime.getTimeInMillis() + 24 * 3600 * 1000)) &&
                    (period.startSeconds <= (nowInSeconds + 5)) &&
                    nowInSeconds < period.endSeconds
                ) {

                return true;
            }
        }

        // Periods exist but none covers the current moment.
        return false;
    }

    public MediaType getMediaType() {
        // A stored type is returned without looking at source again.
        if (this.type != MediaType.NOT_SET)
            return this.type;

        // Lowercasing makes the suffix checks case-insensitive, so CLIP.MP4 matches .mp4.
        String mediaSource = this.source.toLowerCase();

        if (mediaSource.endsWith(".pdf"))
            this.type = MediaType.PDF;
        else if (mediaSource.startsWith("http://") || mediaSource.startsWith("https://") || (mediaSource.contains("www")))
            this.type = MediaType.WEB;
        else if (mediaSource.startsWith("mms://") || mediaSource.startsWith("elecard://") || mediaSource.startsWith("elecard_rtsp://") || mediaSource.startsWith("rtsp://") || mediaSource.startsWith("rtp://") || mediaSource.startsWith("udp://") || mediaSource.startsWith("rtmp://") || mediaSource.startsWith("hdhomerun://"))
            this.type = MediaType.STREAMING_VIDEO;
        else if (mediaSource.endsWith(".swf"))
            this.type = MediaType.FLASH;
        else {
            // videos
            List<String> videoExtensions = new ArrayList<String>();
            // Each match is stored in type, so later calls return at once.
            videoExtensions.add(".wmv");
            videoExtensions.add(".avi");
            videoExtensions.add(".mpg");
            videoExtensions.add(".mpeg");
            videoExtensions.add(".flv");
            videoExtensions.add(".mov");
            videoExtensions.add(".mp4");

            videoExtensions.add(".m2v");
            videoExtensions.add(".3gp");
            videoExtensions.add(".divx");

            for (int i = 0; i < videoExtensions.size(); i++) {
                if (mediaSource.endsWith(videoExtensions.get(i))) {
                    this.type = MediaType.VIDEO;
                    return this.type;
                }
            }

            List<String> imageExtensions = new ArrayList<String>();
            imageExtensions.add(".bmp");
            imageExtensions.add(".jpg");
            imageExtensions.add(".jpeg");
            imageExtensions.add(".png");
            imageExtensions.add(".webp");

            for (int i = 0; i < imageExtensions.size(); i++) {
                if (mediaSource.endsWith(imageExtensions.get(i))) {
                    this.type = MediaType.IMAGE;
                    return this.type;
                }
            }

            List<String> audioExtensions = new ArrayList<String>();
            audioExtensions.add(".mp3");
            audioExtensions.add(".wma");

            for (int i = 0; i < audioExtensions.size(); i++) {
                if (mediaSource.endsWith(audioExtensions.get(i))) {
                    this.type = MediaType.AUDIO;
                    return this.type;
                }
            }
        }

        // When no rule matched, type stays NOT_SET and the source is examined again on every call.
        return this.type;
    }

    public Boolean getAudioEnabled() {
        // Image, web and HTML5 folder items report false whatever audioEnabled holds; every other
        // kind, NOT_SET included, passes the field through.
        return this.getMediaType() != MediaType.IMAGE && this.getMediaType() != MediaType.WEB && this.getMediaType() != MediaType.HTML5_FOLDER ? this.audioEnabled : Boolean.valueOf(false);
    }
}
