package com.lordania.engine;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.DateTicks;
import app.device.DeviceProfile;
import app.device.LogConfigurator;
import app.device.ProxySettings;

import app.schedule.MediaItem;
import app.schedule.Scheduler;
import app.schedule.MosaicItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;
import app.schedule.ScheduledItem;

import app.playback.LoadTask;
import app.playback.PlaybackCallbacks;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.lordania.server.View_Template;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.DataInputStream;
import java.io.File;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * The fragment is its own MediaPlayer, SurfaceHolder, TextureView and PDF page-error listener, so
 * every player and view created here reports back to this one object. The code casts this to
 * MainPlaybackFragment when isMainPlayer is true and to ZonePlaybackFragment otherwise, without
 * checking, so every subclass must match its flag.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BasePlaybackFragment extends Fragment implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback, MediaPlayer.OnTimedTextListener,
        TextureView.SurfaceTextureListener, OnPageErrorListener {

    /**
     * Never assigned in this class, so it must be created before the first releasePlayback, which
     * releases one permit on it per call.
     */
    static Semaphore stopSemaphore;
    /**
     * One permit shared by every fragment: each MediaPlayer.prepare call in this class first waits
     * up to 5 s for it, so prepares do not overlap, but it prepares anyway when the wait times out
     * and releases only if it got the permit.
     */
    public static final Semaphore prepareSemaphore = new Semaphore(1);
    /**
     * Shared by all fragments: how many of them currently count their item as playing audio. The
     * main player resets it to zero in updateSoundState and each fragment adds or removes itself
     * as its own soundPlaying flag flips.
     */
    static int playingVideoCount = 0;
    /**
     * Guards playingVideoCount and soundPlaying updates; each wait is capped at 1 s and the update
     * goes ahead without the permit when it times out.
     */
    static Semaphore soundSemaphore = new Semaphore(1);
    /**
     * Decoded image bitmaps keyed by media source path and shared across fragments; filled only
     * when cacheEnabled is set, and emptied whole when a new full-size decode would come within
     * 100 MiB of the heap still unclaimed.
     */
    protected static Map<String, Bitmap> bitmapCache = new HashMap<>();
    public static boolean cacheEnabled = false;
    /**
     * The fragment's root FrameLayout, set in onActivityCreated; every player view and overlay of
     * both slots is added to and removed from it.
     */
    public FrameLayout container;

    PlayerMainActivity activity;
    boolean isMainPlayer = false;  // false if zones player
    /**
     * True while the item on screen is an image. prepareNextMedia reads it before updating it for
     * the next image, so it tells whether the outgoing item was an image that the transition can
     * fade out.
     */
    boolean usesImageOverlay = false;

    /**
     * Time of the last switch. The gap to the next switch is the on-screen time logged for the
     * outgoing item; releasePlayback clears it, so the first switch after a restart logs nothing.
     */
    Calendar lastPlayTime = null;
    /**
     * Consecutive failed switches, where a failure is a prepareNextMedia result of 100. When it
     * reaches the playlist's total item count one failure round ends, it goes back to 0 and
     * failCount rises.
     */
    int retryCount = 0;
    /**
     * Completed failure rounds. Rounds that end with it below 10 sleep 2 s; from 10 on, the main
     * player forces its default item through skipCurrent.
     */
    int failCount = 0;
    /**
     * After advancePlaylist this is the item just loaded into the hidden slot; at the next switch
     * prepareNextMedia reveals it, so during prepareNextMedia it is the item going on screen.
     */
    public ScheduledItem currentMedia = null;
    /**
     * One-shot fallback used by the main player when mediaProvider returns nothing; it is set to
     * null once taken and releasePlayback leaves it alone.
     */
    public ScheduledItem backupMedia = null;
    /**
     * After advancePlaylist this names the item now on screen; onError and the ExoPlayer listener
     * report errors against it and isHighResSwitch compares with it. It is cleared when
     * prepareNextMedia returns 100.
     */
    public ScheduledItem previousMedia = null;
    /**
     * The last template item shown; the next showView without a template reports its zone as not
     * visible (for zone players) and then clears it.
     */
    ScheduledItem lastMedia = null;
    /**
     * First item of nextPlaylist, chosen at or before the change-over to that playlist.
     */
    public ScheduledItem pendingMedia = null;
    /**
     * Whether currentMedia came from mediaProvider instead of playlist; once that item is shown it
     * decides which of the two gets commitPosition.
     */
    boolean fromProvider = false;
    /**
     * Set after ten failure rounds on the main player; the next advancePlaylist loads
     * playlist.currentMedia instead of asking the provider or the playlist.
     */
    boolean skipCurrent = false;
    /**
     * The fromProvider value applied to pendingMedia when the change-over to nextPlaylist happens.
     */
    boolean pendingFlag = false;
    /**
     * When set, the main player skips mediaProvider and takes the next item from the playlist;
     * cleared when the pending playlist starts and on release.
     */
    boolean forceNext = false;
    /**
     * Reused by prepareNextMedia for template items as a duration override: -1 keeps the item's
     * duration, 0 or 100 replaces it.
     */
    long seekOffset = -1L;
    /**
     * Set when playCurrentMedia could not get playLock or was interrupted; advancePlaylist then
     * schedules another attempt with no delay.
     */
    boolean retryPlay = false;
    /**
     * True when the item that was on screen before the current switch was a video or image larger
     * than 1920 × 1080; it changes the lead time and surface handling for UHD video.
     */
    boolean highResFlag = false;

    /**
     * The queue items are taken from; at a change-over nextPlaylist replaces it.
     */
    PlaybackQueue playlist = null;
    PlaybackQueue pendingPlaylist = null;
    PlaybackQueue nextPlaylist = null;
    /**
     * Set once the main player has changed over to nextPlaylist; with pendingPlaylist set it makes
     * the next advancePlaylist go idle.
     */
    boolean usingPendingPlaylist = false;
    /**
     * Optional item source the main player asks first at each switch.
     */
    Scheduler mediaProvider = null;
    /**
     * Not created in this class. playCurrentMedia, advancePlaylist and releasePlayback take it
     * with limits of 10 s, 15 s and 10 s; the first two give up on timeout, releasePlayback tears
     * down anyway.
     */
    Semaphore playLock;
    /**
     * Taken around the start of a file video in prepareNextMedia, twice per start, with a 1 s
     * limit each time.
     */
    Semaphore playSemaphore = new Semaphore(1);
    /**
     * Not created in this class. prepareNextMedia and playMediaContent each hold it for their
     * whole run, waiting at most 3 s and continuing without it on timeout.
     */
    Semaphore switchSemaphore;
    Semaphore spareSemaphore;
    private MediaItem.MediaType playType = MediaItem.MediaType.NOT_SET;  // Last started type
    public int playMode = 0;  // 0: stopped, 1: player A, 2: player B

    // players
    SurfaceView surfaceViewA;
    /**
     * Holder of surfaceViewA; this fragment is its callback, so surfaceCreated runs for the
     * surface views of both slots.
     */
    SurfaceHolder surfaceHolderA;
    /**
     * Slot A's player for file video and audio; released and set to null when A is reloaded or
     * hidden, except for an audio item whose image is the shown view.
     */
    MediaPlayer mediaPlayerA;
    /**
     * Slot A's video output in texture mode; kept at alpha 0 until showView raises it, and removed
     * when another view is shown.
     */
    TextureView textureViewA;
    /**
     * Slot A's stream player, built on the main thread, looping one item.
     */
    ExoPlayer exoPlayerA;
    /**
     * Start offset in ms for slot A's video, derived from media.startFrame; 0 when the item starts
     * at its first frame.
     */
    int seekPositionA = 0;
    /**
     * Slot A's web view; its hasError flag also records PDF and Flash load failures for slot A.
     */
    LordaniaWebView webViewA;
    /**
     * Template renderer for slot A; its background view becomes imageViewA when a template item is
     * shown.
     */
    public TemplateZoneRenderer templateViewA;
    /**
     * Image shown by slot A: the preloaded imageOverlay for image and audio items, or the template
     * background.
     */
    ImageView imageViewA;
    protected PDFView pdfViewA;
    /**
     * Crop waiting to be applied to slot A's texture view; set during loading and cleared once the
     * layout margins are set.
     */
    Rect cropRectA;
    /**
     * The fields from here to cropRectB play the same roles for slot B as the slot A fields above.
     */
    SurfaceView surfaceViewB;
    SurfaceHolder surfaceHolderB;
    MediaPlayer mediaPlayerB;
    TextureView textureViewB;
    ExoPlayer exoPlayerB;
    int seekPositionB = 0;
    LordaniaWebView webViewB;
    public TemplateZoneRenderer templateViewB;
    ImageView imageViewB;
    protected PDFView pdfViewB;
    Rect cropRectB;
    /**
     * Hidden view built by playMediaContent for the next image or audio item; prepareNextMedia
     * hands it to imageViewA or imageViewB, and one never shown is removed at the start of the
     * next load.
     */
    ImageView imageOverlay;

    /**
     * Image the transition fades out; set only when the outgoing item was an image.
     */
    ImageView fadeOutView = null;
    /**
     * Image the transition fades in: the image view of the slot being revealed.
     */
    ImageView fadeInView = null;
    ImageView unusedOverlay = null;
    /**
     * Effect number for the next image, copied from media.transitionEffect at load time; 0 shows
     * the image directly and 11 is replaced by a random 1 to 10.
     */
    int transitionEffect = 0;
    /**
     * Passed to the ticker update when a zone player has nothing to play.
     */
    public String statusText;
    /**
     * Single-thread executor created in onActivityCreated; each scheduled switch runs playRunnable
     * on it, so the switches of one fragment run one after another.
     */
    ScheduledExecutorService scheduler;
    /**
     * The switch waiting to run; cancelPending cancels it.
     */
    ScheduledFuture<?> scheduledTask;
    /**
     * Running image transition; prepareNextMedia cancels it and then waits up to 1 s on
     * taskSemaphore for it to end.
     */
    ViewTransitionTask imageLoadTask = null;
    /**
     * Loaders for web, HTML5 and preloaded stream items, one per slot; stopped through stopWorker
     * when the other slot is shown and on release.
     */
    MediaLoadTask loadTaskA = null;
    MediaLoadTask loadTaskB = null;
    /**
     * Frame sync workers started for stream items when the slot has no started loader; stopped
     * like the loaders.
     */
    FrameSyncTask syncTaskA = null;
    FrameSyncTask syncTaskB = null;
    /**
     * Set by onSurfaceTextureAvailable once the texture surface has been given to the slot's
     * player; prepareNextMedia polls it for up to 2 s before starting a file video.
     */
    boolean playerAReady = false;
    /**
     * Set when the slot's video was due to start but its surface was not ready.
     */
    boolean playerAWaiting = false;
    boolean playerBReady = false;
    boolean playerBWaiting = false;
    /**
     * Set when a stream was handed to a MediaLoadTask during preloading; cleared when the slot is
     * reloaded.
     */
    boolean streamPreparedA = false;
    boolean streamPreparedB = false;
    /**
     * Waited on, and released at once, before a web, Flash or HTML5 item is loaded into the slot,
     * for at most 3 s.
     */
    public Semaphore flashSemaphoreA;
    public Semaphore flashSemaphoreB;
    /**
     * Held while prepareNextMedia decides how to start a stream item, for at most 2 s.
     */
    public Semaphore streamSemaphoreA;
    public Semaphore streamSemaphoreB;
    /**
     * prepareNextMedia waits up to 1 s on it after cancelling an image transition, to let the
     * transition finish.
     */
    public Semaphore taskSemaphore;
    /**
     * Taken by ProgressBarTask while it attaches the loading overlay and by the removal code while
     * it detaches it, each with a 500 ms limit.
     */
    Semaphore overlaySemaphore;
    /**
     * Runs playCurrentMedia; every scheduled switch submits this same runnable.
     */
    public Runnable playRunnable;

    /**
     * Sent instead of the web view's own agent for the video and social site URLs matched in
     * playMediaContent; showView puts originalUserAgent back when the web view is hidden.
     */
    String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36";
    /**
     * Agent of a freshly created web view, read when releasePlayback recreates the web views.
     */
    String originalUserAgent;
    /**
     * When false, audio items play without the audio image and image views are not created for
     * them.
     */
    public boolean overlayEnabled = true;
    /**
     * When false, zone players skip their ticker updates.
     */
    public boolean notifyEnabled = true;

    ProgressBar progressBar = null;
    /**
     * Spinner and black backdrop for stream items; built when a stream starts without a ready
     * player and attached by ProgressBarTask 1.5 s later if still set.
     */
    AVLoadingIndicatorView loadingIndicator = null;
    ImageView loadingBackground = null;
    TextView loadingText = null;
    /**
     * One-shot timer for ProgressBarTask; cancelled by cancelPending.
     */
    Timer progressTimer;
    /**
     * Repeating page-turn timer for the PDF on screen; pdfPageIndex is the next page it jumps to,
     * reset to 1 by cancelPdfTimer.
     */
    private Timer pdfTimer;
    private int pdfPageIndex = 1;
    /**
     * Whether this fragment is currently counted in playingVideoCount.
     */
    boolean soundPlaying = false;
    /**
     * Timer for SoundCheckTask, set up at each switch to fire before the next one.
     */
    Timer soundCheckTimer;
    /**
     * Lead in ms: the sound check runs this long before the scheduled switch, but never sooner
     * than 100 ms from the switch that set it.
     */
    int soundCheckDelay = 1200;
    Random random = new Random();

    /**
     * playRunnable is created once here, so every scheduled switch resubmits the same object.
     */
    public BasePlaybackFragment() {
        playRunnable = () -> runPlay();
    }

    /**
     * Updates the shared audio count for the item in currentMedia; SoundCheckTask runs it for the
     * upcoming item ahead of its switch. The main player first resets the count and its own flag;
     * for a main-player mosaic with regions it stops there. Otherwise an item with audio enabled
     * adds this fragment once and an item without removes it once, so repeated calls do not double
     * count, and then the ticker is faded if active.
     */
    private void updateSoundState() {
        if (currentMedia == null) return;
        boolean hasVideo = false;
        if (isMainPlayer) {
            boolean success = false;
            try {
                // A timeout or interrupt leaves success false: the reset still runs, and the
                // permit is released only if it was actually taken.
                success = soundSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            soundPlaying = false;
            playingVideoCount = 0;
            if (success) {
                soundSemaphore.release();
            }
            // A mosaic with regions returns here for the main player, so the count stays zero and
            // the ticker fade below is not reached.
            if (currentMedia.kind == ScheduledItem.ItemKind.MOSAIC) {
                MosaicItem mosaic = (MosaicItem) currentMedia;
                if (mosaic.regions.size() > 0) {
                    return;
                }
            }
        }
        // Only plain media items can count; hasVideo holds the item's audio-enabled flag, so a
        // muted video leaves it false.
        if (currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
            MediaItem media = (MediaItem) currentMedia;
            hasVideo = media.getAudioEnabled();
        }
        boolean success = false;
        try {
            success = soundSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Worked example: flag false and an item with audio, count 0 → 1; a second call for the
        // same item leaves it at 1; a following item without audio brings it back to 0.
        if (hasVideo && !soundPlaying) {
            soundPlaying = true;
            ++playingVideoCount;
        }
        if (!hasVideo && soundPlaying) {
            soundPlaying = false;
            --playingVideoCount;
        }
        if (success) {
            soundSemaphore.release();
        }
        // Runs for every call that gets this far, with isMainPlayer telling the main fragment
        // which kind of player asked.
        activity.playbackFragment.fadeOutTickerIfActive(isMainPlayer);
    }

    /**
     * Rejects UHD video on the restricted device profiles. It returns at once unless one of the
     * profile flags holds (the first only when framesPerSecond is above 35) and the frame has at least
     * 3840 × 2160 = 8,294,400 pixels; 2560 × 1440 = 3,686,400 passes. Otherwise it broadcasts the
     * error and throws: always when b1CertMatched is set, and otherwise when the video track
     * description does not contain "hevc".
     */
    final void checkVideoFormat(MediaPlayer mp, MediaItem media) throws Exception {
        boolean restricted = (DeviceProfile.isStix3700_4k && media.framesPerSecond > 35)
                || DeviceProfile.isQlStix3500 || DeviceProfile.b1CertMatched;
        if (!restricted || media.width * media.height < 8294400)  // 4k
            return;

        String description = "";
        MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
        // If the file has several video tracks the last one's description is the one tested; with
        // no video track the empty description lacks "hevc" and a restricted UHD item is rejected.
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                description = tracks[i].toString();
            }
        }
        // UHD is rejected unless the video track is HEVC encoded
        if (DeviceProfile.b1CertMatched || !description.contains("hevc")) {
            String exDetail = " requires HEVC encoding.";
            // The HEVC hint is added only when one of the two named device flags is set; with
            // b1CertMatched alone the message ends at "UHD".
            if (!DeviceProfile.isStix3700_4k && !DeviceProfile.isQlStix3500)
                exDetail = "";
            String reason = "Video format not supported on this platform : UHD" + exDetail;
            PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + reason);
            throw new Exception(reason);
        }
    }

    /**
     * Looks for a SubRip file next to the video with the same name and a .srt extension, for
     * example /media/clip.mp4 → /media/clip.srt, and if it exists adds it on the main thread and
     * selects the first timed-text track. Failures inside the runnable are printed and ignored.
     */
    final void addSubtitleTrack(final MediaPlayer player, final String filePath) {
        // The extension is the text from the last dot on, for example ".mp4".
        String extension = filePath.substring(filePath.lastIndexOf("."));
        if (!extension.isEmpty()) {
            final String subtitlePath = filePath.replace(extension, ".srt");
            File checkFile = new File(subtitlePath);
            if (checkFile.exists()) {
                // Each runnable handed to activity.runOnMainThreadAndWait in this class ends with
                // notifyAll on its own monitor after its work; new runnables of this kind follow
                // the same shape.
                activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            player.addTimedTextSource(subtitlePath, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                            MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
                            for (int i = 0; i < trackInfo.length; i++) {
                                if (trackInfo[i].getTrackType() ==
                                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                                    player.selectTrack(i);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
        }
    }

    /**
     * True when the video being started is UHD and follows UHD content: for the same file name
     * this depends on highResFlag, otherwise both items are tested with isUhd. Both items are cast
     * to MediaItem.
     */
    private boolean isHighResSwitch() {
        if (previousMedia == null || currentMedia == null) return false;
        if (previousMedia.name.compareTo(currentMedia.name) == 0) {
            return isUhd((MediaItem) currentMedia) && highResFlag;
        }
        return isUhd((MediaItem) currentMedia) && isUhd((MediaItem) previousMedia);
    }

    private void runPlay() {
        playCurrentMedia();
    }

    private void refreshWebA() {
        webViewA.injectCustomScript();
    }

    private void refreshWebB() {
        webViewB.injectCustomScript();
    }

    /**
     * Sends the play-log entry only when the item stayed more than 500 ms; 12,300 ms is sent, 400
     * ms is dropped. Called from both halves of advancePlaylist and from releasePlayback.
     */
    private void reportLongOperation(ScheduledItem current, long duration,
                                     int playerX, int playerY, int playerWidth, int playerHeight,
                                     int hourBegin, int hourEnd, String hiveStack, String hiveStackContent) {
        if (duration > 500) {
            PlayerBroadcastReceiver.sendLogMedia(current, duration, playerX, playerY, playerWidth,
                    playerHeight, hourBegin, hourEnd, hiveStack, hiveStackContent);
        }
    }

    /**
     * Also rewinds pdfPageIndex to 1, so the next PDF pages from there; with no timer only the
     * index changes.
     */
    private void cancelPdfTimer() {
        pdfPageIndex = 1;
        if (pdfTimer != null) {
            pdfTimer.cancel();
            pdfTimer.purge();
            pdfTimer = null;
        }
    }

    /**
     * Hook run by advancePlaylist when the main player's pending playlist is in use or its
     * playlist is exhausted; it is empty here, and since nothing is rescheduled in that case the
     * switch loop stops with it.
     */
    public void onIdle() {
    }

    /**
     * Makes view the single visible output and tears down the others: players of a slot whose
     * video view is not shown are stopped and released, unused texture and surface views are
     * removed, other web views are blanked and other PDFs hidden. Passing null hides everything.
     * templateZone is the template allowed to stay visible; useOverlays false keeps both image
     * views for a transition. Each view change is its own blocking main-thread call.
     */
    void showView(View view, TemplateZoneRenderer templateZone, boolean useOverlays) {
        // Without a template, the main player reports its "#" zone as not visible and a zone
        // player reports the zone of its last template, if any.
        if (templateZone == null) {
            if (isMainPlayer) {
                activity.checkZoneVisible("#", -1, false, new Rect(), new Rect());
            } else if (lastMedia != null) {
                activity.checkZoneVisible(getDisplayName(lastMedia), -1, false, new Rect(), new Rect());
            }
        }
        lastMedia = null;
        // Both template views must exist before this runs, since they are used here without a null
        // check.
        if (templateViewA != templateZone) templateViewA.hideAll();
        if (templateViewB != templateZone) templateViewB.hideAll();

        if (surfaceViewA != null && view == surfaceViewA) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (surfaceViewA != null) {
                        surfaceViewA.setAlpha(1);
                        surfaceViewA.setVisibility(View.VISIBLE);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (surfaceViewB != null && view == surfaceViewB) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (surfaceViewB != null) {
                        surfaceViewB.setAlpha(1);
                        surfaceViewB.setVisibility(View.VISIBLE);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        // Texture views are switched by alpha here: showing one slot's texture view sets the
        // other's alpha to 0.
        if (textureViewA != null && view == textureViewA) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (textureViewA != null) {
                        textureViewA.setAlpha(1);
                    }
                    if (textureViewB != null) {
                        textureViewB.setAlpha(0);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (textureViewB != null && view == textureViewB) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (textureViewB != null) {
                        textureViewB.setAlpha(1);
                    }
                    if (textureViewA != null) {
                        textureViewA.setAlpha(0);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (imageViewA != null && imageViewA == view) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (imageViewA != null) {
                        imageViewA.setVisibility(View.VISIBLE);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (imageViewB != null && imageViewB == view) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (imageViewB != null) {
                        imageViewB.setVisibility(View.VISIBLE);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        // Web and PDF views may have been detached from the container, so they are added back when
        // shown.
        if (webViewA != null && webViewA == view) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (webViewA != null) {
                        webViewA.setVisibility(View.VISIBLE);
                        if (webViewA.getParent() == null) container.addView(webViewA);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (webViewB != null && webViewB == view) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (webViewB != null) {
                        webViewB.setVisibility(View.VISIBLE);
                        if (webViewB.getParent() == null) container.addView(webViewB);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (pdfViewA != null && pdfViewA == view) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (pdfViewA != null) {
                        pdfViewA.setVisibility(View.VISIBLE);
                        if (pdfViewA.getParent() == null) container.addView(pdfViewA);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (pdfViewB != null && pdfViewB == view) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (pdfViewB != null) {
                        pdfViewB.setVisibility(View.VISIBLE);
                        if (pdfViewB.getParent() == null) container.addView(pdfViewB);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        // A texture view that is not the shown one has its player's surface cleared first and is
        // then removed; playMediaContent builds a new one for the next video.
        if (view != textureViewA && textureViewA != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (mediaPlayerA != null) {
                        mediaPlayerA.setSurface(null);
                    }
                    if (textureViewA != null) {
                        container.removeView(textureViewA);
                        textureViewA = null;
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (view != textureViewB && textureViewB != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (mediaPlayerB != null) {
                        mediaPlayerB.setSurface(null);
                    }
                    if (textureViewB != null) {
                        container.removeView(textureViewB);
                        textureViewB = null;
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        // Slot A's players are released unless one of A's video views is shown. The exception
        // keeps mediaPlayerA when the last started type is AUDIO and imageViewA, its audio image,
        // is the view shown; prepareNextMedia sets playType to AUDIO before calling here, which is
        // what keeps the audio playing.
        if (view != surfaceViewA && view != textureViewA) {
            if (mediaPlayerA != null && (playType != MediaItem.MediaType.AUDIO ||
                    view == null || view != imageViewA)) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (mediaPlayerA != null) {
                            try {
                                mediaPlayerA.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mediaPlayerA.release();
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
                // Cleared only after the blocking call returns, so the main-thread runnable still
                // sees the player it must stop and release.
                mediaPlayerA = null;
            }
            if (exoPlayerA != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (exoPlayerA != null) {
                            try {
                                exoPlayerA.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            exoPlayerA.release();
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
                exoPlayerA = null;
            }
        }

        // Same release rules for slot B's players.
        if (view != surfaceViewB && view != textureViewB) {
            if (mediaPlayerB != null && (playType != MediaItem.MediaType.AUDIO ||
                    view == null || view != imageViewB)) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (mediaPlayerB != null) {
                            try {
                                mediaPlayerB.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mediaPlayerB.release();
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
                mediaPlayerB = null;
            }
            if (exoPlayerB != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (exoPlayerB != null) {
                            try {
                                exoPlayerB.stop();
                            } catch (Exception e) {
                                //ignore
                            }
                            exoPlayerB.release();
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
                exoPlayerB = null;
            }
        }

        // Surface views that are not shown are made transparent, hidden, removed and dropped;
        // playMediaContent builds a new one for the next file video.
        if (view != surfaceViewA && surfaceViewA != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (surfaceViewA != null) {
                        surfaceViewA.setAlpha(0);
                        surfaceViewA.setVisibility(View.GONE);
                        container.removeView(surfaceViewA);
                        surfaceViewA = null;
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }
        if (view != surfaceViewB && surfaceViewB != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (surfaceViewB != null) {
                        surfaceViewB.setAlpha(0);
                        surfaceViewB.setVisibility(View.GONE);
                        container.removeView(surfaceViewB);
                        surfaceViewB = null;
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        // Image views are dropped unless they are the one shown
        if (useOverlays) {

            // With useOverlays false, as for an image transition, both image views stay so the
            // fade can work on the old and the new image together.
            if (imageViewA != null && imageViewA != view) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (imageViewA != null) {
                            imageViewA.setImageDrawable(null);
                            container.removeView(imageViewA);
                            imageViewA = null;
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }

            if (imageViewB != null && imageViewB != view) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (imageViewB != null) {
                            imageViewB.setImageDrawable(null);
                            container.removeView(imageViewB);
                            imageViewB = null;
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
        }

        // A hidden web view loses the desktop agent it may have been given and loads about:blank,
        // dropping the previous page; the visibility check makes this happen once per hide.
        if (webViewA != null && webViewA != view && webViewA.getVisibility() != View.GONE) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (webViewA != null) {
                        webViewA.setVisibility(View.GONE);
                        webViewA.getSettings().setUserAgentString(originalUserAgent);
                        webViewA.loadUrl("about:blank");
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (webViewB != null && webViewB != view && webViewB.getVisibility() != View.GONE) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (webViewB != null) {
                        webViewB.setVisibility(View.GONE);
                        webViewB.getSettings().setUserAgentString(originalUserAgent);
                        webViewB.loadUrl("about:blank");
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }
        // Hiding a PDF also stops the shared page-turn timer; prepareNextMedia starts the timer
        // for a newly shown PDF only after its showView call.
        if (pdfViewA != null && pdfViewA != view && pdfViewA.getVisibility() != View.GONE) {
            cancelPdfTimer();
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (pdfViewA != null) {
                        pdfViewA.setVisibility(View.GONE);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        if (pdfViewB != null && pdfViewB != view && pdfViewB.getVisibility() != View.GONE) {
            cancelPdfTimer();
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (pdfViewB != null) {
                        pdfViewB.setVisibility(View.GONE);
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }
    }

    /**
     * Turns PDF pages evenly over the item's duration: 30,000 ms over 6 pages gives a page every
     * 5,000 ms, the first turn one period after start. With no pages reported it uses 5,000 ms.
     * Any earlier timer is cancelled first, which also resets the page index.
     */
    void startPdfTimer(PDFView view) {
        cancelPdfTimer();
        if (view == null || currentMedia == null) {
            return;
        }
        // The cast requires currentMedia to be a MediaItem; integer division drops the remainder,
        // so 10,000 ms over 3 pages turns every 3,333 ms.
        int totalDuration = ((MediaItem) currentMedia).duration;
        int pageDuration = 5000;  // 5 secs
        int pageCount = view.getPageCount();
        if (pageCount != 0) {
            pageDuration = totalDuration / pageCount;
        }
        pdfTimer = new Timer("pdfTimer");
        PdfPageTask pdfPageTimerTask = new PdfPageTask(view);
        pdfTimer.schedule(pdfPageTimerTask, pageDuration, pageDuration);
    }

    /**
     * Stops a loader thread by flagging it cancelled and interrupting it; this does not wait for
     * the thread to end.
     */
    void stopWorker(LoadTask loader) {
        loader.cancelled = Boolean.TRUE;
        loader.interrupt();
    }

    /**
     * Cancels the next scheduled switch and the loading-overlay timer and sets the mute state of
     * both templates. The same flag decides whether a switch already running is interrupted:
     * releasePlayback passes true, while the switch path passes false because it usually runs
     * inside the very task it cancels.
     */
    public void cancelPending(boolean mute) {
        if (scheduledTask != null) {
            scheduledTask.cancel(mute);
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (templateViewA != null) {
            templateViewA.setMuted(mute);
        }
        if (templateViewB != null) {
            templateViewB.setMuted(mute);
        }
    }

    /**
     * Re-injects the custom script into whichever web views are visible, queued on each view
     * through post.
     */
    public void refreshWebViews() {
        if (webViewA != null && webViewA.getVisibility() == View.VISIBLE) {
            webViewA.post(() -> refreshWebA());
        }
        if (webViewB != null && webViewB.getVisibility() == View.VISIBLE) {
            webViewB.post(() -> refreshWebB());
        }
    }

    /**
     * Texture mode, with TextureView outputs and preloading in playMediaContent, follows
     * DeviceProfile.needsWhitelist; otherwise SurfaceView outputs are used.
     */
    public boolean isTextureMode() {
        return DeviceProfile.needsWhitelist;
    }

    /**
     * The main player, and any call with a null item, gets "#"; a zone player gets its zone label
     * whatever item is passed.
     */
    public String getDisplayName(ScheduledItem currentMedia) {
        if (isMainPlayer || currentMedia == null) {
            return "#";
        }
        return ((ZonePlaybackFragment) this).label;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        container = (FrameLayout) getView();
        // The scheduler is created here, so no switch can be scheduled before the activity exists.
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playback, container, false);
    }

    /**
     * Handles MediaPlayer errors for both slots and for the main player's ticker audio. extra is
     * mapped to a message; other codes leave it empty. Ticker errors restart the ticker. Otherwise
     * the error is reported against previousMedia, the item on screen, and a failing stream on
     * screen is skipped at once by running the next switch. Returning true marks the error as
     * handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String errorMsg = "";
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorMsg = "Bitstream is not conforming to the related coding standard or file spec.";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorMsg = "File or network related operation errors.";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorMsg = "Some operation takes too long to complete.";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorMsg = "Bitstream is conforming to the related coding standard or file spec, " +
                        "but the media framework does not support the feature.";
                break;
        }
        // Only a main fragment is treated as owning a ticker player; the error is matched by
        // comparing the player instance.
        if (isMainPlayer) {
            MainPlaybackFragment fragment = (MainPlaybackFragment) this;
            if (fragment.tickerPlayer != null && mp == fragment.tickerPlayer) {
                PlayerBroadcastReceiver.sendPlaybackError("Error on ticker audio media : " + errorMsg);
                fragment.playTickerAudio();
                return true;
            }
        }

        if (previousMedia != null && !errorMsg.isEmpty()) {
            PlayerBroadcastReceiver.sendPlaybackError("Error on media " + previousMedia.name + " : " + errorMsg);
        }

        // Only a stream on screen triggers an immediate switch here; any other failing item waits
        // for its scheduled switch.
        if (previousMedia != null && previousMedia.kind == ScheduledItem.ItemKind.MEDIA && ((MediaItem) previousMedia).getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
            if (errorMsg.isEmpty()) {
                PlayerBroadcastReceiver.sendPlaybackError("Error on media " + previousMedia.name);
            }
            playCurrentMedia();
        }
        return true;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        LogConfigurator.logger.error("Cannot load pdf page " + page);
    }

    @Override
    public void onPause() {
        // Pausing tears down playback entirely; nothing is kept for a resume.
        super.onPause();
        releasePlayback();
    }

    // Attach the player when the texture is ready
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        // One listener serves both slots, so the surface is matched to a slot by comparing it with
        // each texture view's own SurfaceTexture. For a preloaded VIDEO at or below 1920 × 1080
        // the player is sought to its start offset right away; larger videos are not sought here.
        if (mediaPlayerA != null && textureViewA != null && textureViewA.getSurfaceTexture() == surface) {
            mediaPlayerA.setSurface(new Surface(surface));
            if (currentMedia != null &&
                    currentMedia.kind == ScheduledItem.ItemKind.MEDIA &&
                    ((MediaItem) currentMedia).getMediaType() == MediaItem.MediaType.VIDEO &&
                    mediaPlayerA.getVideoWidth() * mediaPlayerA.getVideoHeight() <= 1920 * 1080) {
                if (seekPositionA >= 0 && PlayerScheduler.videoPreloading) {
                    mediaPlayerA.seekTo(seekPositionA);
                }
            }
            // prepareNextMedia polls this flag for up to 2 s before starting the video.
            playerAReady = true;
        } else if (mediaPlayerB != null && textureViewB != null && textureViewB.getSurfaceTexture() == surface) {
            mediaPlayerB.setSurface(new Surface(surface));
            if (currentMedia != null &&
                    currentMedia.kind == ScheduledItem.ItemKind.MEDIA &&
                    ((MediaItem) currentMedia).getMediaType() == MediaItem.MediaType.VIDEO &&
                    mediaPlayerB.getVideoWidth() * mediaPlayerB.getVideoHeight() <= 1920 * 1080) {
                if (seekPositionB >= 0 && PlayerScheduler.videoPreloading) {
                    mediaPlayerB.seekTo(seekPositionB);
                }
            }
            playerBReady = true;
        }
        // ExoPlayer takes its surface on the main thread; once slot A matches, the return skips
        // the slot B test.
        if (exoPlayerA != null && textureViewA != null && textureViewA.getSurfaceTexture() == surface) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    exoPlayerA.setVideoSurface(new Surface(surface));
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
            playerAReady = true;
            return;
        }
        if (exoPlayerB != null && textureViewB != null && textureViewB.getSurfaceTexture() == surface) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    exoPlayerB.setVideoSurface(new Surface(surface));
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
            playerBReady = true;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
    }

    /**
     * More than 1920 × 1080 = 2,073,600 pixels: 2560 × 1440 and 1920 × 1200 (2,304,000) count as
     * UHD here, 1920 × 1080 does not.
     */
    protected boolean isUhd(MediaItem media) {
        return media.width * media.height > 1920 * 1080;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is handed to a new SurfaceCreatedThread, so this callback returns at once.
        new SurfaceCreatedThread(this, holder, this).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Entry point of each switch, run by playRunnable on the scheduler. It waits up to 10 s for
     * playLock and, when the item about to be shown has a synchronized start time, spins until 200
     * ms before it for video or until the time itself otherwise, for at most 1 s. It then lets go
     * of the lock and runs advancePlaylist, which takes it again. A lock timeout or an interrupt
     * sets retryPlay and returns.
     */
    public void playCurrentMedia() {
        try {
            if (!playLock.tryAcquire(10000, TimeUnit.MILLISECONDS)) {
                retryPlay = true;
                return;
            }
        } catch (Exception e0) {
            retryPlay = true;
            return;
        }
        // Cancelling without interrupt, since this call usually runs inside the scheduled task
        // being cancelled.
        cancelPending(false);
        if (Thread.interrupted()) {
            retryPlay = true;
            playLock.release();
            return;
        }
        // A position above 0 is a start time on PlayerScheduler's clock; mosaics wait in
        // prepareNextMedia instead. Example: video with position 10,000 and clock at 9,500 spins
        // until 9,800, or until 1,000 ms have passed.
        if (currentMedia != null && currentMedia.position > 0 && currentMedia.kind != ScheduledItem.ItemKind.MOSAIC) {
            long timeRef = PlayerScheduler.currentTimeWithGap();
            long seekDelay = 0;
            if (((MediaItem) currentMedia).getMediaType() == MediaItem.MediaType.VIDEO) {
                seekDelay = 200;
            }
            // Wait for the synchronized start time
            while (currentMedia.position - seekDelay > PlayerScheduler.currentTimeWithGap() &&
                    PlayerScheduler.currentTimeWithGap() - timeRef < 1000) {
                try {
                    // Thread.sleep(0) only yields, so this loop keeps the thread busy for its
                    // whole wait.
                    Thread.sleep(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        playLock.release();
        advancePlaylist();
    }

    /**
     * Reveals the slot chosen by playMode, B when it is 2 and A otherwise, with the item
     * playMediaContent loaded into it on the previous switch, and returns how many ms that item
     * should still stay. 100 is the failure value: no item, a missing player, a load error, an
     * invisible zone or a duration of 100 ms or less all end in 100, which makes advancePlaylist
     * retry at once. It also keeps the retry counters and commits the shown item's position.
     */
    public long prepareNextMedia() {
        cancelPending(false);
        // A running image transition is stopped first; taskSemaphore is free once it has ended, so
        // the 1 s acquire-and-release waits for that.
        if (imageLoadTask != null) {
            imageLoadTask.cancel(true);
            imageLoadTask = null;
            // Wait for image loading to end
            try {
                if (taskSemaphore.tryAcquire(1, TimeUnit.SECONDS)) {
                    taskSemaphore.release();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Remove the loading overlay from view
        activity.runOnMainThreadAndWait(new Runnable() {
            public void run() {
                boolean success = false;
                try {
                    // Removal waits up to 500 ms for ProgressBarTask, which attaches the same
                    // views under this permit.
                    success = overlaySemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (loadingIndicator != null) {
                    if (loadingIndicator.getParent() == container) {
                        container.removeView(loadingIndicator);
                    }
                    loadingIndicator = null;
                }
                if (loadingText != null) {
                    if (loadingText.getParent() == container) {
                        container.removeView(loadingText);
                    }
                    loadingText = null;
                }
                if (loadingBackground != null) {
                    if (loadingBackground.getParent() == container) {
                        container.removeView(loadingBackground);
                    }
                    loadingBackground = null;
                }
                if (success) {
                    overlaySemaphore.release();
                }
                synchronized (this) {
                    this.notifyAll();
                }
            }
        });
        boolean result = false;
        try {
            // Held to the end of this method; after a 3 s timeout it goes on without it and does
            // not release.
            result = switchSemaphore.tryAcquire(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With nothing to show, the main player stops the engine activity and 100 is returned.
        if (currentMedia == null) {
            if (isMainPlayer) {
                activity.stopEngineActivity();
            }
            if (result) {
                switchSemaphore.release();
            }
            return 100;
        }

        long scheduledDuration = currentMedia.getDuration();
        // Durations below 100 ms are raised to 100, which the check at the end treats as a
        // failure, so an item of 60 ms counts as a failed switch.
        if (scheduledDuration < 100) scheduledDuration = 100;
        boolean hasData = true;
        // Start of this item's on-screen time; the time elapsed since is taken off the returned
        // duration, and the video start code may move it back by what has already played.
        long playTimeRef = PlayerScheduler.currentTimeWithGap();

        // Any playMode other than 2 reveals slot A; the else half below reveals slot B with the
        // same steps.
        if (playMode != 2) {
            // Show player A
            if (syncTaskB != null) {
                // Slot B is reloaded right after this switch, so its workers are stopped first.
                stopWorker(syncTaskB);
                syncTaskB = null;
            }
            if (loadTaskB != null) {
                stopWorker(loadTaskB);
                loadTaskB = null;
            }
            // The image view slot A held from its previous turn is dropped; image and template
            // items set a new one below.
            if (imageViewA != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (imageViewA != null) {
                            imageViewA.setImageDrawable(null);
                            container.removeView(imageViewA);
                            imageViewA = null;
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
            if (currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
                final MediaItem media = (MediaItem) currentMedia;

                if (media.getMediaType() == MediaItem.MediaType.VIDEO) {
                    // playType is set before any showView call here, since showView reads it.
                    playType = MediaItem.MediaType.VIDEO;
                    usesImageOverlay = false;
                    boolean acquired = false;
                    try {
                        // Held around the start steps with a 1 s limit, then taken again briefly
                        // below to check that the player still exists.
                        acquired = playSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only a loaded MediaPlayer can be started; with
                    // DeviceProfile.singleVideoDecoder set, or with no player, the item ends as a
                    // 100 ms failure in the else branch.
                    if (!DeviceProfile.singleVideoDecoder && mediaPlayerA != null) {
                        LogConfigurator.logger.debug("Play() 1 mMediaPlayer1 != null");
                        if (textureViewA != null) {
                            int counter = 0;
                            // In texture mode the player gets its surface in
                            // onSurfaceTextureAvailable; this polls up to 200 × 10 ms = 2 s for
                            // that.
                            while (!playerAReady && counter < 200) {
                                ++counter;
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (playerAReady) {
                            boolean highResSwitch = isHighResSwitch();
                            try {
                                // Without preloading the player was not prepared while hidden, so
                                // its view is shown first, giving it a surface, and it is
                                // prepared, checked and sought now; checkVideoFormat can throw and
                                // turn the item into a failure.
                                if (!PlayerScheduler.videoPreloading || (DeviceProfile.singleVideoDecoder && highResSwitch)) {
                                    showView(textureViewA != null ? textureViewA : surfaceViewA, null, true);
                                    boolean acquire = false;
                                    try {
                                        acquire = prepareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mediaPlayerA.prepare();
                                    if (acquire) {
                                        prepareSemaphore.release();
                                    }
                                    checkVideoFormat(mediaPlayerA, media);
                                    if (seekPositionA >= 0) mediaPlayerA.seekTo(seekPositionA);
                                }
                                // SurfaceView path, taken when there is no texture view and
                                // isStix3700_4k is not set: start, wait for the first frame, then
                                // line up with any synchronized start time by seeking.
                                if (!DeviceProfile.isStix3700_4k && textureViewA == null) {
                                    mediaPlayerA.start();
                                    long timeRef = PlayerScheduler.currentTimeWithGap();
                                    // One frame in ms, from framesPerSecond
                                    // and using 30 when it is unset. For example, 25 gives 40 ms.
                                    int frameTime = (int) (1000f / (media.framesPerSecond > 0 ? media.framesPerSecond : 30f));
                                    // Wait for the first frame
                                    while (mediaPlayerA.getCurrentPosition() <= frameTime &&
                                            PlayerScheduler.currentTimeWithGap() - timeRef < 1000) {
                                        try {
                                            Thread.sleep(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // With a synchronized start, wait for its time, at most 1.5 s
                                    // from the start call, and seek ahead by how late playback is:
                                    // seekPositionA 2,000 and 120 ms late gives 2,120; being early
                                    // counts as 0.
                                    if (currentMedia.position > 0) {
                                        while (currentMedia.position > PlayerScheduler.currentTimeWithGap() &&
                                                PlayerScheduler.currentTimeWithGap() - timeRef < 1500) {
                                            try {
                                                Thread.sleep(0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        long late = PlayerScheduler.currentTimeWithGap() - currentMedia.position;
                                        if (late < 0) late = 0;
                                        mediaPlayerA.seekTo(seekPositionA + (int) late);
                                    } else if (seekPositionA >= 0) {
                                        mediaPlayerA.seekTo(seekPositionA);
                                    }
                                } else {
                                    // Texture or isStix3700_4k path. A UHD video after a UHD item
                                    // has slot B's surface detached first and is sought to its
                                    // start again.
                                    if ((media.width * media.height > 1920 * 1080) && mediaPlayerB != null && highResFlag) {
                                        mediaPlayerB.setSurface(null);
                                        mediaPlayerA.seekTo(seekPositionA);
                                    }
                                    mediaPlayerA.start();
                                    long timeRef = PlayerScheduler.currentTimeWithGap();
                                    // Waits, at most 1.5 s, for playback to move past the start
                                    // offset.
                                    while (mediaPlayerA.getCurrentPosition() <= seekPositionA &&
                                            PlayerScheduler.currentTimeWithGap() - timeRef < 1500) {
                                        try {
                                            Thread.sleep(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // playTimeRef is moved back by what has already played, so
                                    // that time comes off the duration: start offset 2,000 and
                                    // position 2,080 mean 80 ms played, so playTimeRef moves 80 ms
                                    // earlier.
                                    long position = (long) mediaPlayerA.getCurrentPosition() - seekPositionA;
                                    playTimeRef = PlayerScheduler.currentTimeWithGap() - position;
                                    if (scheduledDuration < 100) {
                                        scheduledDuration = 100;
                                    }
                                }
                                LogConfigurator.logger.debug("Play() 1 start");
                            } catch (Exception e) {
                                // Any exception while preparing, checking or starting makes the
                                // item a 100 ms failure.
                                scheduledDuration = 100;
                            }
                        } else {
                            // Surface not ready in time: the duration is kept, but hasData false
                            // stops the retry counters from being reset for this switch.
                            playerAWaiting = true;
                            hasData = false;
                        }
                        if (acquired) {
                            playSemaphore.release();
                        }
                        // Loading left the player muted; the item's audioEnabled flag sets the
                        // real volume now.
                        if (media.audioEnabled) {
                            mediaPlayerA.setVolume(1, 1);
                        } else {
                            mediaPlayerA.setVolume(0, 0);
                        }
                        // With preloading the video view is shown only now, after the start;
                        // without it the view was shown before prepare.
                        if (PlayerScheduler.videoPreloading || DeviceProfile.singleVideoDecoder) {
                            LogConfigurator.logger.debug("Play() 1 ShowView");
                            showView(textureViewA != null ? textureViewA : surfaceViewA, null, true);
                            LogConfigurator.logger.debug("Play() 1 ShowView after");
                        }
                        acquired = false;
                        try {
                            acquired = playSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // showView or a release may have dropped the player meanwhile; then the
                        // item fails.
                        if (!DeviceProfile.singleVideoDecoder && mediaPlayerA == null) {
                            scheduledDuration = 100;
                        }
                        if (acquired) {
                            playSemaphore.release();
                        }
                    } else {
                        if (acquired) {
                            playSemaphore.release();
                        }
                        LogConfigurator.logger.debug("Play() 1 mMediaPlayer1 == null");
                        scheduledDuration = 100;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                    playType = MediaItem.MediaType.STREAMING_VIDEO;
                    usesImageOverlay = false;
                    boolean success = false;
                    try {
                        // Held while the loader state is read and the view is shown, at most 2 s.
                        success = streamSemaphoreA.tryAcquire(2000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Any earlier stream loader for this slot is marked restarting (on screen), so
                    // it plays and shows the stream once prepared. A loader that has failed fails
                    // the item. A restarting loader with a player reuses that player. Otherwise
                    // the loading overlay is prepared and the item waits for data.
                    MediaLoadTask loader = loadTaskA;
                    if (loader != null) loader.restarting = true;
                    if (loader != null && loader.failed) {
                        scheduledDuration = 100;
                    } else if (exoPlayerA != null && loader != null && loader.restarting) {
                        if (media.audioEnabled) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerA.setVolume(1f);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerA.setVolume(0f);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                try {
                                    exoPlayerA.play();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    } else {
                        // No usable loader or player: a loading overlay sized from the output area
                        // is built, and ProgressBarTask attaches it if loading takes 1.5 s or
                        // more.
                        int sw;
                        int sh;
                        if (isMainPlayer) {
                            sw = getView().getWidth();
                            sh = getView().getHeight();
                        } else {
                            ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                            sw = fragment.surfaceBounds.width();
                            sh = fragment.surfaceBounds.height();
                        }
                        // The spinner side is 1/18 of the width: 1920 wide gives 106 px, centred
                        // at left margin (1920 − 106) / 2 = 907 and, for 1080 high, top margin
                        // (1080 − 106) / 2 = 487.
                        final int indicatorSize = sw / 18;
                        final int areaWidth = sw;
                        final int areaHeight = sh;
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                loadingBackground = new ImageView(activity);
                                loadingBackground.setVisibility(View.VISIBLE);
                                loadingBackground.setLayoutParams(new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                                loadingBackground.setImageDrawable(colorDrawable);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(indicatorSize, indicatorSize);
                                layoutParams.leftMargin = (areaWidth - indicatorSize) / 2;
                                layoutParams.topMargin = (areaHeight - indicatorSize) / 2;
                                loadingIndicator = new AVLoadingIndicatorView(activity);
                                loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
                                loadingIndicator.setLayoutParams(layoutParams);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        // The loading overlay is shown only if loading takes some time
                        progressTimer = new Timer("progressBarTimer");
                        ProgressBarTask progressTimerTask = new ProgressBarTask();
                        progressTimer.schedule(progressTimerTask, 1500);
                        // hasData false keeps the retry counters from being reset for this switch.
                        hasData = false;
                    }
                    showView(isTextureMode() ? textureViewA : surfaceViewA, null, true);
                    if (success) {
                        streamSemaphoreA.release();
                    }
                    // Without a started loader for slot A, a FrameSyncTask is started for the
                    // slot.
                    if (loadTaskA == null || !loadTaskA.started) {
                        syncTaskA = new FrameSyncTask(this);
                        syncTaskA.start();
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.AUDIO) {
                    // Audio needs the player prepared by playMediaContent; without it the item
                    // fails.
                    if (mediaPlayerA == null) {
                        scheduledDuration = 100;
                    } else {
                        playType = MediaItem.MediaType.AUDIO;
                        usesImageOverlay = false;
                        // The preloaded audio image becomes imageViewA, stretched to fill the
                        // area; passing it to showView with playType AUDIO keeps mediaPlayerA
                        // alive.
                        if (overlayEnabled && imageOverlay != null) {
                            imageViewA = imageOverlay;
                            imageOverlay = null;
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) imageViewA.getLayoutParams();
                                    fParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    fParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    fParams.leftMargin = 0;
                                    fParams.rightMargin = 0;
                                    fParams.topMargin = 0;
                                    fParams.bottomMargin = 0;
                                    imageViewA.setLayoutParams(fParams);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                            showView(imageViewA, null, true);
                        } else {
                            showView(null, null, true);
                        }
                        mediaPlayerA.start();
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.IMAGE) {
                    // Images need the overlay decoded by playMediaContent; a failed decode removed
                    // it, so the item fails.
                    if (imageOverlay == null) {
                        scheduledDuration = 100;
                    } else {
                        imageViewA = imageOverlay;
                        imageOverlay = null;
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) imageViewA.getLayoutParams();
                                fParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                fParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                fParams.leftMargin = 0;
                                fParams.rightMargin = 0;
                                fParams.topMargin = 0;
                                fParams.bottomMargin = 0;
                                imageViewA.setLayoutParams(fParams);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        // transitionEffect was set when the image was decoded; 0 shows it at once.
                        if (transitionEffect == 0) {
                            showView(imageViewA, null, true);
                        } else {
                            // The new image is shown with a transition effect
                            if (usesImageOverlay) {
                                // usesImageOverlay still describes the outgoing item here; it is
                                // set for this item only after the transition is set up, so an
                                // image after an image fades from imageViewB.
                                fadeOutView = imageViewB;
                            } else {
                                fadeOutView = null;
                            }
                            fadeInView = imageViewA;
                            // Hides every output but keeps both image views, so the
                            // ViewTransitionTask can work on both.
                            showView(null, null, false);
                            // The task gets the item's duration and the output size, the whole
                            // view for the main player and the zone surface otherwise, and runs
                            // with this fragment.
                            imageLoadTask = new ViewTransitionTask();
                            imageLoadTask.duration = currentMedia.getDuration();
                            if (isMainPlayer) {
                                imageLoadTask.width = getView().getWidth();
                                imageLoadTask.height = getView().getHeight();
                            } else {
                                ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                                imageLoadTask.width = fragment.surfaceBounds.width();
                                imageLoadTask.height = fragment.surfaceBounds.height();
                            }
                            imageLoadTask.execute(this);
                        }
                        playType = MediaItem.MediaType.IMAGE;
                        usesImageOverlay = true;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.WEB ||
                        media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                    playType = MediaItem.MediaType.WEB;
                    usesImageOverlay = false;
                    // hasError is set by playMediaContent when loading the page failed.
                    if (webViewA.hasError) {
                        scheduledDuration = 100;
                    } else {
                        // A cropped web item is scrolled so the crop rectangle's top-left corner
                        // sits at the view origin.
                        if (media.cropped) {
                            webViewA.setScrollX(media.cropRect.left);
                            webViewA.setScrollY(media.cropRect.top);
                        }
                        webViewA.clickVideoWhenReady();
                        showView(webViewA, null, true);
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.PDF) {
                    // PDF load failures are recorded on webViewA.hasError by playMediaContent.
                    if (!webViewA.hasError) {
                        playType = MediaItem.MediaType.PDF;
                        usesImageOverlay = false;
                        showView(pdfViewA, null, true);
                        startPdfTimer(pdfViewA);
                    } else {
                        scheduledDuration = 100;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.FLASH) {
                    if (!webViewA.hasError) {
                        // Flash items are shown in the web view and recorded with playType
                        // HTML5_FOLDER.
                        playType = MediaItem.MediaType.HTML5_FOLDER;
                        usesImageOverlay = false;
                        showView(webViewA, null, true);
                    } else {
                        scheduledDuration = 100;
                    }
                }
            }
            // Template
            else {
                // Template item. If its zone is not visible it becomes a 100 ms failure; otherwise
                // it waits for any synchronized start (at most 2 s), waits for its media, shows
                // its fragments and its background, which becomes imageViewA.
                if (templateViewA != null) {
                    // Wait for a scene change when no video surface is kept
                    boolean waitForScene = (textureViewA == null && playType != MediaItem.MediaType.VIDEO);
                    playType = MediaItem.MediaType.TEMPLATE;
                    // seekOffset here overrides the duration: -1 for none, 0 when shown with a
                    // durationMode other than 1, 100 when the zone is not visible.
                    seekOffset = -1;
                    // The template's background is taken over as imageViewA, so slot A's next turn
                    // removes it.
                    imageViewA = templateViewA.backgroundView;
                    templateViewA.backgroundView = null;
                    final String label = getDisplayName(currentMedia);
                    final Rect surface;
                    Rect templateRect;
                    // The main player reports the template's own bounds for both rectangles; a
                    // zone reports its preview bounds and the template bounds.
                    if (isMainPlayer) {
                        surface = templateViewA.bounds;
                        templateRect = surface;
                    } else {
                        surface = ((ZonePlaybackFragment) this).previewBounds;
                        templateRect = templateViewA.bounds;
                    }
                    if (activity.checkZoneVisible(label, currentMedia.mediaId, templateViewA.hasZones(), surface, templateRect)) {
                        if (currentMedia.position > 0) {
                            long timeRef = PlayerScheduler.currentTimeWithGap();
                            while (currentMedia.position > PlayerScheduler.currentTimeWithGap() &&
                                    (PlayerScheduler.currentTimeWithGap() - timeRef < 2000)) {
                                try {
                                    Thread.sleep(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A durationMode other than 1 gives a duration of 0, so the returned value
                        // is at most 0 and advancePlaylist schedules no timed switch for it;
                        // durationMode 1 keeps the item's duration.
                        if (((MosaicItem) currentMedia).durationMode != 1) {
                            seekOffset = 0;
                        }
                        // The other template's fragments are stopped before this one's media is
                        // awaited.
                        templateViewB.stopFragments();
                        templateViewA.waitForMedia();
                        // An extra 150 ms pause when slot A has no texture view and the last item
                        // was not a video.
                        if (waitForScene) {
                            try {
                                Thread.sleep(150);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                templateViewA.showFragments();
                                if (isMainPlayer) {
                                    // Only the main player resets the other template's fragments
                                    // here.
                                    templateViewB.resetFragments();
                                }
                                activity.onZoneUpdate(label, surface.width(), surface.height());
                                if (imageViewA != null) {
                                    imageViewA.setVisibility(View.VISIBLE);
                                }
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        // Keeps templateViewA visible; lastMedia is set after showView, which
                        // clears it, so the next showView without a template reports this zone
                        // hidden.
                        showView(imageViewA, templateViewA, true);
                        lastMedia = currentMedia;
                    } else {
                        seekOffset = 100;
                    }
                    if (seekOffset != -1) scheduledDuration = seekOffset;
                }
            }
        } else {
            // Show player B
            if (syncTaskA != null) {
                // Slot B half: the same steps as slot A with the roles of the two slots swapped;
                // slot A's workers are stopped because A is reloaded after this switch.
                stopWorker(syncTaskA);
                syncTaskA = null;
            }
            if (loadTaskA != null) {
                stopWorker(loadTaskA);
                loadTaskA = null;
            }
            if (imageViewB != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (imageViewB != null) {
                            imageViewB.setImageDrawable(null);
                            container.removeView(imageViewB);
                            imageViewB = null;
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
            if (currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
                final MediaItem media = (MediaItem) currentMedia;

                if (media.getMediaType() == MediaItem.MediaType.VIDEO) {
                    playType = MediaItem.MediaType.VIDEO;
                    usesImageOverlay = false;
                    boolean acquired = false;
                    try {
                        acquired = playSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Same start sequence as slot A, using mediaPlayerB, textureViewB and
                    // seekPositionB.
                    if (!DeviceProfile.singleVideoDecoder && mediaPlayerB != null) {
                        LogConfigurator.logger.debug("Play() 2 mMediaPlayer2 != null");
                        if (textureViewB != null) {
                            int counter = 0;
                            while (!playerBReady && counter < 200) {
                                ++counter;
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (playerBReady) {
                            boolean highResSwitch = isHighResSwitch();
                            try {
                                if (!PlayerScheduler.videoPreloading || (DeviceProfile.singleVideoDecoder && highResSwitch)) {
                                    showView(textureViewB != null ? textureViewB : surfaceViewB, null, true);
                                    boolean acquire = false;
                                    try {
                                        acquire = prepareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mediaPlayerB.prepare();
                                    if (acquire) {
                                        prepareSemaphore.release();
                                    }
                                    checkVideoFormat(mediaPlayerB, media);
                                    if (seekPositionB >= 0) mediaPlayerB.seekTo(seekPositionB);
                                }
                                if (!DeviceProfile.isStix3700_4k && textureViewB == null) {
                                    mediaPlayerB.start();
                                    long timeRef = PlayerScheduler.currentTimeWithGap();
                                    int frameTime = (int) (1000f / (media.framesPerSecond > 0 ? media.framesPerSecond : 30f));
                                    // Wait for the first frame
                                    while (mediaPlayerB.getCurrentPosition() <= frameTime &&
                                            PlayerScheduler.currentTimeWithGap() - timeRef < 1000) {
                                        try {
                                            Thread.sleep(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (currentMedia.position > 0) {
                                        while (currentMedia.position > PlayerScheduler.currentTimeWithGap() &&
                                                PlayerScheduler.currentTimeWithGap() - timeRef < 1500) {
                                            try {
                                                Thread.sleep(0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        long late = PlayerScheduler.currentTimeWithGap() - currentMedia.position;
                                        if (late < 0) late = 0;
                                        mediaPlayerB.seekTo(seekPositionB + (int) late);
                                    } else if (seekPositionB >= 0) {
                                        mediaPlayerB.seekTo(seekPositionB);
                                    }
                                } else {
                                    // A UHD video after UHD content has slot A's surface detached
                                    // before slot B starts.
                                    if ((media.width * media.height > 1920 * 1080) && mediaPlayerA != null && highResFlag) {
                                        mediaPlayerA.setSurface(null);
                                        mediaPlayerB.seekTo(seekPositionB);
                                    }
                                    mediaPlayerB.start();
                                    long timeRef = PlayerScheduler.currentTimeWithGap();
                                    while (mediaPlayerB.getCurrentPosition() <= seekPositionB &&
                                            PlayerScheduler.currentTimeWithGap() - timeRef < 1500) {
                                        try {
                                            Thread.sleep(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    long position = (long) mediaPlayerB.getCurrentPosition() - seekPositionB;
                                    playTimeRef = PlayerScheduler.currentTimeWithGap() - position;
                                    if (scheduledDuration < 100) {
                                        scheduledDuration = 100;
                                    }
                                }
                                LogConfigurator.logger.debug("Play() 2 start");
                            } catch (Exception e) {
                                scheduledDuration = 100;
                            }
                        } else {
                            playerBWaiting = true;
                            hasData = false;
                        }
                        if (acquired) {
                            playSemaphore.release();
                        }
                        if (media.audioEnabled) {
                            mediaPlayerB.setVolume(1, 1);
                        } else {
                            mediaPlayerB.setVolume(0, 0);
                        }
                        if (PlayerScheduler.videoPreloading || DeviceProfile.singleVideoDecoder) {
                            LogConfigurator.logger.debug("Play() 2 ShowView");
                            showView(textureViewB != null ? textureViewB : surfaceViewB, null, true);
                            LogConfigurator.logger.debug("Play() 2 ShowView after");
                        }
                        acquired = false;
                        try {
                            acquired = playSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!DeviceProfile.singleVideoDecoder && mediaPlayerB == null) {
                            scheduledDuration = 100;
                        }
                        if (acquired) {
                            playSemaphore.release();
                        }
                    } else {
                        if (acquired) {
                            playSemaphore.release();
                        }
                        LogConfigurator.logger.debug("Play() 2 mMediaPlayer2 == null");
                        scheduledDuration = 100;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                    playType = MediaItem.MediaType.STREAMING_VIDEO;
                    usesImageOverlay = false;
                    boolean success = false;
                    try {
                        success = streamSemaphoreB.tryAcquire(2000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MediaLoadTask loader = loadTaskB;
                    if (loader != null) loader.restarting = true;
                    if (loader != null && loader.failed) {
                        scheduledDuration = 100;
                    } else if (exoPlayerB != null && loader != null && loader.restarting) {
                        if (media.audioEnabled) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerB.setVolume(1f);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerB.setVolume(0f);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                try {
                                    exoPlayerB.play();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    } else {
                        int sw;
                        int sh;
                        if (isMainPlayer) {
                            sw = getView().getWidth();
                            sh = getView().getHeight();
                        } else {
                            ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                            sw = fragment.surfaceBounds.width();
                            sh = fragment.surfaceBounds.height();
                        }
                        // The spinner side here is 1/17 of the width, 112 px for 1920, and the
                        // indicator is given an explicit color.
                        final int indicatorSize = sw / 17;
                        final int areaWidth = sw;
                        final int areaHeight = sh;
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                loadingBackground = new ImageView(activity);
                                loadingBackground.setVisibility(View.VISIBLE);
                                loadingBackground.setLayoutParams(new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                                loadingBackground.setImageDrawable(colorDrawable);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(indicatorSize, indicatorSize);
                                layoutParams.leftMargin = (areaWidth - indicatorSize) / 2;
                                layoutParams.topMargin = (areaHeight - indicatorSize) / 2;
                                loadingIndicator = new AVLoadingIndicatorView(activity);
                                loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
                                loadingIndicator.setLayoutParams(layoutParams);
                                loadingIndicator.setIndicatorColor(0xFFC8C8C8);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        // The loading overlay is shown only if loading takes some time
                        progressTimer = new Timer("progressBarTimer");
                        ProgressBarTask progressTimerTask = new ProgressBarTask();
                        progressTimer.schedule(progressTimerTask, 1500);
                        hasData = false;
                    }
                    showView(isTextureMode() ? textureViewB : surfaceViewB, null, true);
                    if (success) {
                        streamSemaphoreB.release();
                    }
                    if (loadTaskB == null || !loadTaskB.started) {
                        syncTaskB = new FrameSyncTask(this);
                        syncTaskB.start();
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.AUDIO) {
                    if (mediaPlayerB == null) {
                        scheduledDuration = 100;
                    } else {
                        playType = MediaItem.MediaType.AUDIO;
                        usesImageOverlay = false;
                        if (overlayEnabled && imageOverlay != null) {
                            imageViewB = imageOverlay;
                            imageOverlay = null;
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) imageViewB.getLayoutParams();
                                    fParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    fParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    fParams.leftMargin = 0;
                                    fParams.rightMargin = 0;
                                    fParams.topMargin = 0;
                                    fParams.bottomMargin = 0;
                                    imageViewB.setLayoutParams(fParams);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                            showView(imageViewB, null, true);
                        } else {
                            showView(null, null, true);
                        }
                        mediaPlayerB.start();
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.IMAGE) {
                    if (imageOverlay == null) {
                        scheduledDuration = 100;
                    } else {
                        imageViewB = imageOverlay;
                        imageOverlay = null;
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) imageViewB.getLayoutParams();
                                fParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                fParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                fParams.leftMargin = 0;
                                fParams.rightMargin = 0;
                                fParams.topMargin = 0;
                                fParams.bottomMargin = 0;
                                imageViewB.setLayoutParams(fParams);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        if (transitionEffect == 0) {
                            showView(imageViewB, null, true);
                        } else {
                            // The new image is shown with a transition effect
                            if (usesImageOverlay) {
                                fadeOutView = imageViewA;
                            } else {
                                fadeOutView = null;
                            }
                            fadeInView = imageViewB;
                            showView(null, null, false);
                            imageLoadTask = new ViewTransitionTask();
                            imageLoadTask.duration = currentMedia.getDuration();
                            if (isMainPlayer) {
                                imageLoadTask.width = getView().getWidth();
                                imageLoadTask.height = getView().getHeight();
                            } else {
                                ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                                imageLoadTask.width = fragment.surfaceBounds.width();
                                imageLoadTask.height = fragment.surfaceBounds.height();
                            }
                            imageLoadTask.execute(this);
                        }
                        playType = MediaItem.MediaType.IMAGE;
                        usesImageOverlay = true;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.WEB ||
                        media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                    playType = MediaItem.MediaType.WEB;
                    usesImageOverlay = false;
                    if (webViewB.hasError) {
                        scheduledDuration = 100;
                    } else {
                        if (media.cropped) {
                            webViewB.setScrollX(media.cropRect.left);
                            webViewB.setScrollY(media.cropRect.top);
                        }
                        webViewB.clickVideoWhenReady();
                        showView(webViewB, null, true);
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.PDF) {
                    if (!webViewB.hasError) {
                        playType = MediaItem.MediaType.WEB;
                        usesImageOverlay = false;
                        showView(pdfViewB, null, true);
                        startPdfTimer(pdfViewB);
                    } else {
                        scheduledDuration = 100;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.FLASH) {
                    if (!webViewB.hasError) {
                        playType = MediaItem.MediaType.HTML5_FOLDER;
                        usesImageOverlay = false;
                        showView(webViewB, null, true);
                    } else {
                        scheduledDuration = 100;
                    }
                }
            }
            // Template
            else {
                if (templateViewB != null) {
                    // Wait for a scene change when no video surface is kept
                    boolean waitForScene = (textureViewB == null && playType != MediaItem.MediaType.VIDEO);
                    playType = MediaItem.MediaType.TEMPLATE;
                    seekOffset = -1;
                    imageViewB = templateViewB.backgroundView;
                    templateViewB.backgroundView = null;
                    final String label = getDisplayName(currentMedia);
                    final Rect surface;
                    Rect templateRect;
                    if (isMainPlayer) {
                        surface = templateViewB.bounds;
                        templateRect = surface;
                    } else {
                        surface = ((ZonePlaybackFragment) this).previewBounds;
                        templateRect = templateViewB.bounds;
                    }
                    if (activity.checkZoneVisible(label, currentMedia.mediaId, templateViewB.hasZones(), surface, templateRect)) {
                        if (currentMedia.position > 0) {
                            long timeRef = PlayerScheduler.currentTimeWithGap();
                            while (currentMedia.position > PlayerScheduler.currentTimeWithGap() &&
                                    (PlayerScheduler.currentTimeWithGap() - timeRef < 2000)) {
                                try {
                                    Thread.sleep(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (((MosaicItem) currentMedia).durationMode != 1) {
                            seekOffset = 0;
                        }
                        templateViewA.stopFragments();
                        templateViewB.waitForMedia();
                        if (waitForScene) {
                            try {
                                Thread.sleep(150);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                templateViewB.showFragments();
                                if (isMainPlayer) {
                                    templateViewA.resetFragments();
                                }
                                activity.onZoneUpdate(label, surface.width(), surface.height());
                                if (imageViewB != null) {
                                    imageViewB.setVisibility(View.VISIBLE);
                                }
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        showView(imageViewB, templateViewB, true);
                        lastMedia = currentMedia;
                    } else {
                        seekOffset = 100;
                    }
                    if (seekOffset != -1) scheduledDuration = seekOffset;
                }
            }
        }
        // Success needs a duration other than 100 and a retry count not above the playlist's total
        // items. A shown item with data that is not the playlist's default resets both counters;
        // the time spent since playTimeRef is then taken off, so 10,000 ms with 350 ms spent
        // returns 9,650.
        if (scheduledDuration != 100 && retryCount <= playlist.getTotalItemCount()) {
            if (hasData && currentMedia != playlist.currentMedia) {
                retryCount = 0;
                failCount = 0;
            }
            scheduledDuration -= (PlayerScheduler.currentTimeWithGap() - playTimeRef);
        } else {
            // Failure path. With 5 items, every fifth failure in a row ends a round: rounds ending
            // with failCount 0 to 9 sleep 2 s on this thread, and from the eleventh round on the
            // main player plays its default item next through skipCurrent.
            ++retryCount;
            if (retryCount >= playlist.getTotalItemCount()) {
                if (failCount < 10) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (failCount >= 10 && isMainPlayer && playlist.currentMedia != null) {
                    // Force reset
                    skipCurrent = true;
                }
                retryCount = 0;
                ++failCount;
            }
            // Nothing stays on screen after a failure.
            showView(null, null, true);
        }
        // Only items other than the playlist default commit a position, to the source they came
        // from.
        if (currentMedia != playlist.currentMedia) {
            if (!fromProvider) {
                playlist.commitPosition();
            } else {
                mediaProvider.commitPosition();
            }
        }
        if (result) {
            switchSemaphore.release();
        }
        LogConfigurator.logger.debug("Play() end");
        return scheduledDuration;
    }

    /**
     * Performs one switch while holding playLock: flips playMode, reveals the preloaded slot
     * through prepareNextMedia, logs the outgoing item, selects the next item, loads it into the
     * other slot with playMediaContent and schedules the next switch. The halves for the two
     * values of playMode follow the same steps. A 15 s lock timeout returns without scheduling
     * anything.
     */
    protected void advancePlaylist() {
        try {
            if (!playLock.tryAcquire(15000, TimeUnit.MILLISECONDS)) return;
        } catch (Exception e) {
            return;
        }
        // A main player whose pending playlist is in use, or whose playlist is exhausted, goes
        // idle: onIdle runs and nothing is rescheduled.
        if (isMainPlayer && pendingPlaylist != null &&
                (usingPendingPlaylist || playlist.exhausted)) {
            playLock.release();
            onIdle();
            return;
        }
        // The sound check set up at the previous switch is dropped; a new one is set up below.
        if (soundCheckTimer != null) {
            soundCheckTimer.cancel();
            soundCheckTimer.purge();
            soundCheckTimer = null;
        }
        String labelFrom = "";
        // labelFrom is the name of the item being revealed by this switch, passed as the from
        // label of the ticker update.
        if (currentMedia != null) {
            labelFrom = currentMedia.getDisplayName();
        }
        // flag is what selectNext is told; it is false once the playlist has completed.
        boolean flag = fromProvider;
        if (playlist != null && playlist.isPlaylistComplete()) {
            flag = false;
        }
        // We've started playing the pending playlist
        if (isMainPlayer && usingPendingPlaylist) {
            // The first switch into the pending playlist logs it once, then clears the pending
            // state flags.
            if (PlayerScheduler.hasWebFeature) {
                PlayerBroadcastReceiver.sendLogPlaylist(playlist);
            }
            usingPendingPlaylist = false;
            forceNext = false;
        }
        // Web log of playlist changes: entering the default item logs a one-entry queue named
        // "Default media" with id -2, and leaving it logs the real playlist.
        if (isMainPlayer && PlayerScheduler.hasWebFeature) {
            if (currentMedia == playlist.currentMedia &&
                    previousMedia != playlist.currentMedia) {
                Playlist2 play = new Playlist2();
                play.name = "Default media";
                play.id = -2;
                PlaybackQueue defaultPlaylist = new PlaybackQueue();
                defaultPlaylist.playlists.add(play);
                PlayerBroadcastReceiver.sendLogPlaylist(defaultPlaylist);
            } else if (previousMedia == playlist.currentMedia &&
                    currentMedia != playlist.currentMedia) {
                PlayerBroadcastReceiver.sendLogPlaylist(playlist);
            }
        }
        retryPlay = false;
        // playMode other than 1 (stopped, or B on screen) means A is revealed now and B is loaded
        // next; the else half does the reverse.
        if (playMode != 1) {
            // From the stopped state, with playlist2 set, the sound state is updated right away.
            if (playMode == 0 && activity.playbackFragment.playlist2 != null) {
                updateSoundState();
            }
            playMode = 1;
            // highResFlag ends up true only when the item on screen until now is a video or image
            // above 1920 × 1080, for example a 3840 × 2160 video.
            highResFlag = false;
            if (previousMedia != null &&
                    previousMedia.kind == ScheduledItem.ItemKind.MEDIA &&
                    (((MediaItem) previousMedia).getMediaType() == MediaItem.MediaType.VIDEO ||
                            ((MediaItem) previousMedia).getMediaType() == MediaItem.MediaType.IMAGE)) {
                if (((MediaItem) previousMedia).width * ((MediaItem) previousMedia).height > 1920 * 1080) {
                    highResFlag = true;
                }
            }
            // previousForLog keeps the outgoing item for the log, while previousMedia now names
            // the item being revealed.
            ScheduledItem previousForLog = previousMedia;
            previousMedia = currentMedia;
            // Reveals slot A and gets how long it should stay; 100 means failure and an immediate
            // retry.
            long position = prepareNextMedia();
            // A muted zone player is unmuted at the switch.
            if (!isMainPlayer) {
                ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                if (fragment.muted) {
                    fragment.muted = Boolean.FALSE;
                }
            }
            // Add log media
            Calendar now = Calendar.getInstance();
            // The outgoing item's on-screen time is logged when the audio feature is on and it was
            // a media item or a mosaic without regions: a last switch 12,300 ms ago logs 12,300 ms
            // with the output's position and size.
            if (lastPlayTime != null && PlayerScheduler.hasAudioFeature && previousForLog != null &&
                    (previousForLog.kind == ScheduledItem.ItemKind.MEDIA ||
                            (previousForLog.kind == ScheduledItem.ItemKind.MOSAIC && ((MosaicItem) previousForLog).regions.size() == 0))
            ) {
                int hourBegin = DateTicks.toMillisOfDay(lastPlayTime);
                int hourEnd = DateTicks.toMillisOfDay(now);
                long duration;
                int playerX, playerY, playerWidth, playerHeight;
                String hiveStack, hiveStackContent;
                if (isMainPlayer) {
                    duration = now.getTimeInMillis() - lastPlayTime.getTimeInMillis();
                    playerX = 0;
                    playerY = 0;
                    playerWidth = getView().getWidth();
                    playerHeight = getView().getHeight();
                    hiveStack = previousForLog.hivestackId;
                    hiveStackContent = previousForLog.hivestackName;
                } else {
                    ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                    duration = now.getTimeInMillis() - lastPlayTime.getTimeInMillis();
                    playerX = fragment.surfaceBounds.left;
                    playerY = fragment.surfaceBounds.top;
                    playerWidth = fragment.surfaceBounds.width();
                    playerHeight = fragment.surfaceBounds.height();
                    hiveStack = previousForLog.hivestackId;
                    hiveStackContent = previousForLog.hivestackName;
                }
                reportLongOperation(previousForLog, duration, playerX, playerY,
                        playerWidth, playerHeight, hourBegin, hourEnd, hiveStack, hiveStackContent);
            }
            lastPlayTime = now;
            // Forget what we had when asking for refresh
            if (position == 100) {
                previousMedia = null;
            }
            // The ticker is unmuted unless the revealed item is a mosaic with regions.
            if (currentMedia != null &&
                    (currentMedia.kind != ScheduledItem.ItemKind.MOSAIC ||
                            ((MosaicItem) currentMedia).regions.size() == 0)) {
                activity.playbackFragment.unmuteTicker();
            }
            // From here currentMedia is the next item, which playMediaContent loads into slot B.
            currentMedia = null;
            fromProvider = false;
            // skipCurrent forces the playlist's default item.
            if (skipCurrent) {
                currentMedia = playlist.currentMedia;
            } else {
                // The main player asks mediaProvider first, passing the time until the next
                // switch; if it returns nothing, backupMedia is used once.
                if (isMainPlayer && mediaProvider != null && !forceNext) {
                    currentMedia = mediaProvider.selectNext(position, flag);
                    if (currentMedia != null) {
                        fromProvider = true;
                    } else if (backupMedia != null) {
                        currentMedia = backupMedia;
                        backupMedia = null;
                    }
                }
                // Otherwise the playlist supplies the next item. If that item has a synchronized
                // start, the delay becomes the time left until it, at least 100: a start 4,000 ms
                // ahead gives 4,000.
                if (currentMedia == null && playlist != null) {
                    currentMedia = playlist.nextItemAfter(false, 0);
                    if (currentMedia != null && currentMedia.position > 0) {
                        position = Math.max(currentMedia.position - PlayerScheduler.currentTimeWithGap(), 100);
                    }
                }
            }
            skipCurrent = false;
            // No next item on a main player whose playlist has maxCycles 0, with a next playlist
            // waiting: change over to it, choosing its first item for the wall-clock time of the
            // coming switch, for example now + 8,000 ms.
            if (currentMedia == null && isMainPlayer && playlist.maxCycles == 0) {
                if (nextPlaylist != null) {
                    // Pick first pending if none was set
                    if (pendingMedia == null || nextPlaylist.startPosition >= 0) {
                        pendingMedia = nextPlaylist.nextItemAfter(true, Calendar.getInstance().getTimeInMillis() + position);
                    }
                    playlist = nextPlaylist;
                    currentMedia = pendingMedia;
                    fromProvider = pendingFlag;
                    pendingMedia = null;
                    nextPlaylist = null;
                    pendingFlag = false;
                    usingPendingPlaylist = true;
                    // With a pending playlist, the next switch is only scheduled here and nothing
                    // is loaded; that switch finds usingPendingPlaylist set and goes idle.
                    if (pendingPlaylist != null) {
                        if (position >= 100) {
                            scheduledTask = scheduler.schedule(playRunnable, position, TimeUnit.MILLISECONDS);
                        }
                        playLock.release();
                        return;
                    }
                }
            }
            // There's something to play?
            if (currentMedia == null) {
                // A zone with nothing left and maxCycles 0 shows its first item's name in the
                // ticker, reports the remaining time to its listener and keeps switching; every
                // zone returns here without loading.
                if (!isMainPlayer && playlist != null && playlist.maxCycles == 0) {
                    if (notifyEnabled) {
                        currentMedia = playlist.nextItemAfter(true, 0);
                        activity.onTickerUpdate(getDisplayName(currentMedia), labelFrom, statusText);
                    }
                    PlaybackCallbacks listener = ((ZonePlaybackFragment) this).listener;
                    if (listener != null) {
                        listener.onTick(position);
                    }
                    if (position >= 100) {
                        scheduledTask = scheduler.schedule(playRunnable, position, TimeUnit.MILLISECONDS);
                    }
                }
                if (!isMainPlayer) {
                    playLock.release();
                    return;
                }
                // No playlist, just play the default item
                currentMedia = playlist.currentMedia;
                // Without a default item the main player stops switching, since nothing is
                // scheduled.
                if (currentMedia == null) {
                    playLock.release();
                    return;
                }
            }
            // Lead times bring the next switch forward: 200 ms for a video unless it is UHD after
            // UHD content, 300 ms more for a synchronized start, 500 ms for a synchronized
            // non-media item, floor 100. A synchronized 1080p video at 10,000 gives 9,500; at 350
            // it gives 100.
            if (position > 100) {
                if (currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
                    MediaItem media = (MediaItem) currentMedia;
                    if (media.getMediaType() == MediaItem.MediaType.VIDEO &&
                            (media.width * media.height <= 1920 * 1080 || !highResFlag)) {
                        position -= 200;
                    }
                    if (currentMedia.position > 0) {
                        position -= 300;
                    }
                } else if (currentMedia.position > 0) {
                    position -= 500;
                }
                if (position < 100) {
                    position = 100;
                }
                scheduledTask = scheduler.schedule(playRunnable, position, TimeUnit.MILLISECONDS);
            }
            // The ticker shows the next item's name, with the revealed item as the from label.
            if (isMainPlayer || notifyEnabled) {
                activity.onTickerUpdate(getDisplayName(currentMedia), labelFrom, currentMedia.getDisplayName());
            }
            // Timed update for the item now on screen.
            if (isMainPlayer && previousMedia != null) {
                activity.onTimedUpdate(previousMedia.enabled, previousMedia.playlistId);
            }
            // Loads the next item into slot B; position is passed as its delay, used by HTML5
            // loads and templates.
            playMediaContent(position);
            // Retry at once when nothing could be loaded
            if (position == 100 || retryPlay) {
                scheduledTask = scheduler.schedule(playRunnable, 0, TimeUnit.MILLISECONDS);
            }
            // With playlist2 set, the sound state for the next item is checked soundCheckDelay ms
            // before its switch, at least 100 ms from now: 10,000 gives 8,800, 1,000 gives 100.
            if (activity.playbackFragment.playlist2 != null && position >= 100) {
                if (soundCheckTimer != null) {
                    soundCheckTimer.cancel();
                    soundCheckTimer.purge();
                    soundCheckTimer = null;
                }
                long checkDelay = Math.max(100, position - soundCheckDelay);
                soundCheckTimer = new Timer("hasSoundTimer");
                SoundCheckTask soundCheckTimerTask = new SoundCheckTask();
                soundCheckTimer.schedule(soundCheckTimerTask, checkDelay);
            }
        } else {
            // Mirror half: slot B is revealed by prepareNextMedia and the next item is loaded into
            // slot A.
            playMode = 2;
            highResFlag = false;
            if (previousMedia != null &&
                    previousMedia.kind == ScheduledItem.ItemKind.MEDIA &&
                    (((MediaItem) previousMedia).getMediaType() == MediaItem.MediaType.VIDEO ||
                            ((MediaItem) previousMedia).getMediaType() == MediaItem.MediaType.IMAGE)) {
                if (((MediaItem) previousMedia).width * ((MediaItem) previousMedia).height > 1920 * 1080) {
                    highResFlag = true;
                }
            }
            ScheduledItem previousForLog = previousMedia;
            previousMedia = currentMedia;
            long position = prepareNextMedia();
            // Add log media
            Calendar now = Calendar.getInstance();
            if (lastPlayTime != null && PlayerScheduler.hasAudioFeature && previousForLog != null &&
                    (previousForLog.kind == ScheduledItem.ItemKind.MEDIA ||
                            (previousForLog.kind == ScheduledItem.ItemKind.MOSAIC && ((MosaicItem) previousForLog).regions.size() == 0))
            ) {
                int hourBegin = DateTicks.toMillisOfDay(lastPlayTime);
                int hourEnd = DateTicks.toMillisOfDay(now);
                long duration;
                int playerX, playerY, playerWidth, playerHeight;
                String hiveStack, hiveStackContent;
                if (isMainPlayer) {
                    duration = now.getTimeInMillis() - lastPlayTime.getTimeInMillis();
                    playerX = 0;
                    playerY = 0;
                    playerWidth = getView().getWidth();
                    playerHeight = getView().getHeight();
                    hiveStack = previousForLog.hivestackId;
                    hiveStackContent = previousForLog.hivestackName;
                } else {
                    ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                    duration = now.getTimeInMillis() - lastPlayTime.getTimeInMillis();
                    playerX = fragment.surfaceBounds.left;
                    playerY = fragment.surfaceBounds.top;
                    playerWidth = fragment.surfaceBounds.width();
                    playerHeight = fragment.surfaceBounds.height();
                    hiveStack = previousForLog.hivestackId;
                    hiveStackContent = previousForLog.hivestackName;
                }
                reportLongOperation(previousForLog, duration, playerX, playerY,
                        playerWidth, playerHeight, hourBegin, hourEnd, hiveStack, hiveStackContent);
            }
            lastPlayTime = now;
            // Forget what we had when asking for refresh
            if (position == 100) {
                previousMedia = null;
            }
            if (currentMedia != null &&
                    (currentMedia.kind != ScheduledItem.ItemKind.MOSAIC ||
                            ((MosaicItem) currentMedia).regions.size() == 0)) {
                activity.playbackFragment.unmuteTicker();
            }
            currentMedia = null;
            fromProvider = false;
            if (skipCurrent) {
                currentMedia = playlist.currentMedia;
            } else {
                if (isMainPlayer && mediaProvider != null && !forceNext) {
                    currentMedia = mediaProvider.selectNext(position, flag);
                    if (currentMedia != null) {
                        fromProvider = true;
                    } else if (backupMedia != null) {
                        currentMedia = backupMedia;
                        backupMedia = null;
                    }
                }
                if (currentMedia == null && playlist != null) {
                    currentMedia = playlist.nextItemAfter(false, 0);
                    if (currentMedia != null && currentMedia.position > 0) {
                        position = Math.max(currentMedia.position - PlayerScheduler.currentTimeWithGap(), 100);
                    }
                }
            }
            skipCurrent = false;
            // In this half the change-over to nextPlaylist only needs a main player with no next
            // item.
            if (currentMedia == null && isMainPlayer) {
                if (nextPlaylist != null) {
                    // Pick first pending if none was set
                    if (pendingMedia == null || nextPlaylist.startPosition >= 0) {
                        pendingMedia = nextPlaylist.nextItemAfter(true, Calendar.getInstance().getTimeInMillis() + position);
                    }
                    playlist = nextPlaylist;
                    currentMedia = pendingMedia;
                    fromProvider = pendingFlag;
                    pendingMedia = null;
                    nextPlaylist = null;
                    pendingFlag = false;
                    usingPendingPlaylist = true;
                    if (pendingPlaylist != null) {
                        if (position >= 100) {
                            scheduledTask = scheduler.schedule(playRunnable, position, TimeUnit.MILLISECONDS);
                        }
                        playLock.release();
                        return;
                    }
                }
            }
            // There's something to play?
            if (currentMedia == null) {
                // A zone with nothing left and maxCycles 0 updates the ticker with "#", since
                // getDisplayName receives a null item, and keeps switching.
                if (!isMainPlayer && playlist.maxCycles == 0) {
                    if (notifyEnabled) {
                        activity.onTickerUpdate(getDisplayName(currentMedia), labelFrom, statusText);
                    }
                    PlaybackCallbacks listener = ((ZonePlaybackFragment) this).listener;
                    if (listener != null) {
                        listener.onTick(position);
                    }
                    if (position >= 100) {
                        scheduledTask = scheduler.schedule(playRunnable, position, TimeUnit.MILLISECONDS);
                    }
                }
                if (!isMainPlayer) {
                    playLock.release();
                    return;
                }
                // No playlist, just play the default item
                currentMedia = playlist.currentMedia;
                if (currentMedia == null) {
                    playLock.release();
                    return;
                }
            }
            if (position > 100) {
                if (currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
                    MediaItem media = (MediaItem) currentMedia;
                    if (media.getMediaType() == MediaItem.MediaType.VIDEO &&
                            (media.width * media.height <= 1920 * 1080 || !highResFlag)) {
                        position -= 200;
                    }
                    if (currentMedia.position > 0) {
                        position -= 300;
                    }
                } else if (currentMedia.position > 0) {
                    position -= 500;
                }
                if (position < 100) {
                    position = 100;
                }
                scheduledTask = scheduler.schedule(playRunnable, position, TimeUnit.MILLISECONDS);
            }
            if (isMainPlayer || notifyEnabled) {
                activity.onTickerUpdate(getDisplayName(currentMedia), labelFrom, currentMedia.getDisplayName());
            }
            if (isMainPlayer && previousMedia != null) {
                activity.onTimedUpdate(previousMedia.enabled, previousMedia.playlistId);
            }
            // Loads the next item into slot A.
            playMediaContent(position);
            // Retry at once when nothing could be loaded
            if (position == 100 || retryPlay) {
                scheduledTask = scheduler.schedule(playRunnable, 0, TimeUnit.MILLISECONDS);
            }
            if (activity.playbackFragment.playlist2 != null && position >= 100) {
                if (soundCheckTimer != null) {
                    soundCheckTimer.cancel();
                    soundCheckTimer.purge();
                    soundCheckTimer = null;
                }
                long checkDelay = Math.max(100, position - soundCheckDelay);
                soundCheckTimer = new Timer("hasSoundTimer");
                SoundCheckTask soundCheckTimerTask = new SoundCheckTask();
                soundCheckTimer.schedule(soundCheckTimerTask, checkDelay);
            }
        }
        playLock.release();
    }

    // Loads the current media into the player that is not shown
    public void playMediaContent(long delay) {
        // Held for the whole load, at most 3 s; after a timeout the load runs without it.
        boolean success = false;
        try {
            success = switchSemaphore.tryAcquire(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A preloaded overlay that was never shown is removed before a new one is built.
        if (imageOverlay != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (imageOverlay != null) {
                        container.removeView(imageOverlay);
                        imageOverlay = null;
                    }
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        // playMode 1 loads slot B; 0 or 2 load slot A. Each load first discards the slot's
        // previous player and texture view and clears its ready flags.
        if (playMode != 0 && playMode != 2) {
            // Load into player B
            if (mediaPlayerB != null) {
                try {
                    mediaPlayerB.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayerB.release();
                mediaPlayerB = null;
            }
            if (textureViewB != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (textureViewB != null) {
                            container.removeView(textureViewB);
                            textureViewB = null;
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
            playerBReady = false;
            playerBWaiting = false;
            streamPreparedB = false;
            if (templateViewB != null) {
                templateViewB.clearFragments();
            }
            // Template items take their size from the schedule's template with this mediaId, the
            // last match winning, else the view size; a 1280 × 720 template keeps that rectangle
            // whatever the screen.
            if (currentMedia.kind != ScheduledItem.ItemKind.MEDIA) {
                int sw = getView().getWidth();
                int sh = getView().getHeight();
                for (View_Template temp : (java.util.List<View_Template>) PlayerScheduler.scheduleData.ListTemplate) {
                    if (temp.Id == currentMedia.mediaId) {
                        sw = temp.SizeWidth;
                        sh = temp.SizeHeight;
                    }
                }
                Rect templateRect = new Rect(0, 0, sw, sh);
                String label = getDisplayName(currentMedia);
                Rect surface;
                if (isMainPlayer) {
                    surface = templateRect;
                } else {
                    surface = ((ZonePlaybackFragment) this).previewBounds;
                }
                // Zone content is shown first; the main player checks zone visibility here only
                // when the last started type was not a template.
                activity.showZoneContent(label, currentMedia.mediaId, surface, templateRect);
                if (isMainPlayer && (this.playType != MediaItem.MediaType.TEMPLATE)) {
                    MosaicItem zoneMedia = (MosaicItem) currentMedia;
                    activity.checkZoneVisible(label, currentMedia.mediaId, zoneMedia != null && zoneMedia.regions.size() > 0, surface, templateRect);
                }
                // The main player passes its own view bounds and the value 2 (1 in the slot A
                // branch); zones pass 0 and their surface bounds.
                if (isMainPlayer) {
                    Rect previewBounds = new Rect(getView().getLeft(), getView().getTop(), getView().getRight(), getView().getBottom());
                    templateViewB.loadTemplate(currentMedia, playlist.peekNextName(), delay, 2, previewBounds, templateRect);
                } else {
                    templateViewB.loadTemplate(currentMedia, playlist.peekNextName(), delay, 0, ((ZonePlaybackFragment) this).surfaceBounds, templateRect);
                }
            } else {
                final MediaItem media = (MediaItem) currentMedia;
                // Web and HTML5 items get a MediaLoadTask; only HTML5 folders receive the delay,
                // and they are not opened by URL below.
                if (media.getMediaType() == MediaItem.MediaType.WEB ||
                        media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                    loadTaskB = new MediaLoadTask(this);
                    loadTaskB.slot = 2;
                    if (media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                        loadTaskB.delay = delay;
                    }
                    loadTaskB.start();
                }

                if (media.getMediaType() == MediaItem.MediaType.VIDEO ||
                        media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                    try {
                        // Streams get an ExoPlayer built on the main thread, muted and repeating
                        // one item; file video gets a muted MediaPlayer scaled to fit.
                        // prepareNextMedia sets the real volume when the item is shown.
                        if (media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerB = new ExoPlayer.Builder(activity).build();
                                    exoPlayerB.addListener(new ExoPlayerListener(BasePlaybackFragment.this));
                                    exoPlayerB.setVolume(0f);
                                    com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(media.source);
                                    exoPlayerB.setMediaItem(mediaItem);
                                    exoPlayerB.setRepeatMode(Player.REPEAT_MODE_ONE);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            mediaPlayerB = new MediaPlayer();
                            mediaPlayerB.setOnErrorListener(this);
                            mediaPlayerB.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayerB.setVolume(0, 0);
                            mediaPlayerB.setDataSource(media.source);
                            mediaPlayerB.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                        }
                        if (media.startFrame > 1) {
                            // media.startFrame is a frame number. At 25 fps, 51 starts 2000 ms
                            // in; 1 or less starts at 0.
                            seekPositionB = (int) ((media.startFrame - 1) * 1000 / ((media.framesPerSecond > 0) ? media.framesPerSecond : 30));
                        } else {
                            seekPositionB = 0;
                        }
                        // Only texture mode with preloading loads ahead: streams go to a
                        // MediaLoadTask, file video is prepared now under the shared
                        // prepareSemaphore and gets its subtitles. Without preloading,
                        // prepareNextMedia prepares the file video when it is shown.
                        if (PlayerScheduler.videoPreloading && isTextureMode()) {
                            if (media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                                MediaLoadTask loader = new MediaLoadTask(this);
                                loadTaskB = loader;
                                loader.slot = 2;
                                loader.start();
                                streamPreparedB = true;
                            } else {
                                boolean acquired = false;
                                try {
                                    acquired = prepareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mediaPlayerB.prepare();
                                if (acquired) {
                                    prepareSemaphore.release();
                                }
                                addSubtitleTrack(mediaPlayerB, media.source);
                            }
                        }
                        // A crop is applied on the texture view: the slot's surface view is
                        // removed and the rectangle kept for the layout below.
                        if (media.cropped && media.cropRect.width() != 0 && media.cropRect.height() != 0) {
                            cropRectB = media.cropRect;
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (surfaceViewB != null) {
                                        container.removeView(surfaceViewB);
                                        surfaceViewB = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        if (isTextureMode()) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    // A new texture view goes in at index 0, under the other
                                    // children, at alpha 0; its surface arrives through
                                    // onSurfaceTextureAvailable and showView raises the alpha.
                                    if (textureViewB == null) {
                                        textureViewB = new TextureView(activity);
                                        textureViewB.setSurfaceTextureListener(BasePlaybackFragment.this);
                                        textureViewB.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        textureViewB.setLayoutParams(params);
                                        textureViewB.setAlpha(0);
                                        container.addView(textureViewB, 0);
                                        textureViewB.setVisibility(View.VISIBLE);
                                    }
                                    // Crop the video to the requested area
                                    if (cropRectB != null) {
                                        int videoWidth;
                                        int videoHeight;
                                        if (exoPlayerB != null) {
                                            videoWidth = exoPlayerB.getVideoSize().width;
                                            videoHeight = exoPlayerB.getVideoSize().height;
                                        } else {
                                            videoWidth = mediaPlayerB.getVideoWidth();
                                            videoHeight = mediaPlayerB.getVideoHeight();
                                        }
                                        int sw;
                                        int sh;
                                        if (isMainPlayer) {
                                            sw = getView().getWidth();
                                            sh = getView().getHeight();
                                        } else {
                                            sw = ((ZonePlaybackFragment) BasePlaybackFragment.this).surfaceBounds.width();
                                            sh = ((ZonePlaybackFragment) BasePlaybackFragment.this).surfaceBounds.height();
                                        }
                                        // Scales the view so the crop rectangle fills the output
                                        // and shifts it by the crop offset. Example: 1920 × 1080
                                        // output and video, crop 960 × 540 at (960, 0): both
                                        // ratios 2, left margin −1,920, right 0, top 0, bottom
                                        // −1,080, so the view is 3,840 × 2,160 and its top-right
                                        // quarter shows.
                                        float screenRatioX = (float) sw / cropRectB.width();
                                        float screenRatioY = (float) sh / cropRectB.height();
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureViewB.getLayoutParams();
                                        params.leftMargin = (int) (-cropRectB.left * screenRatioX);
                                        params.rightMargin = -(int) (params.leftMargin + videoWidth * screenRatioX - sw);
                                        params.topMargin = (int) (-cropRectB.top * screenRatioY);
                                        params.bottomMargin = -(int) (params.topMargin + videoHeight * screenRatioY - sh);
                                        textureViewB.setLayoutParams(params);
                                        // Cleared so the crop is applied once per load.
                                        cropRectB = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    // Surface path: a new view goes in at index 0 with this
                                    // fragment as holder callback; making it visible at alpha 0
                                    // lets its surface be created while nothing shows.
                                    if (surfaceViewB == null) {
                                        surfaceViewB = new SurfaceView(activity);
                                        surfaceViewB.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        surfaceViewB.setLayoutParams(params);
                                        surfaceHolderB = surfaceViewB.getHolder();
                                        surfaceHolderB.addCallback(BasePlaybackFragment.this);
                                        container.addView(surfaceViewB, 0);
                                    }
                                    if (surfaceViewB.getVisibility() != View.GONE) {
                                        surfaceViewB.setVisibility(View.GONE);
                                    }
                                    surfaceViewB.setAlpha(0);
                                    surfaceViewB.setVisibility(View.VISIBLE);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        LogConfigurator.logger.debug("addView 2");
                    } catch (Exception e) {
                        // A failed load leaves the slot without players, so prepareNextMedia fails
                        // the item.
                        if (mediaPlayerB != null) {
                            mediaPlayerB.release();
                            mediaPlayerB = null;
                        }
                        if (exoPlayerB != null) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerB.release();
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                            exoPlayerB = null;
                        }
                        PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.AUDIO) {
                    // Audio is prepared at once at full volume; prepareNextMedia starts it.
                    try {
                        mediaPlayerB = new MediaPlayer();
                        mediaPlayerB.setOnErrorListener(this);
                        mediaPlayerB.setVolume(1, 1);
                        mediaPlayerB.setDataSource(media.source);
                        mediaPlayerB.prepare();
                    } catch (Exception e) {
                        if (mediaPlayerB != null) {
                            mediaPlayerB.release();
                            mediaPlayerB = null;
                        }
                        PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                        e.printStackTrace();
                    }
                    // With overlays on, a hidden full-size image showing the audio drawable is
                    // built; prepareNextMedia hands it to imageViewB.
                    if (mediaPlayerB != null && overlayEnabled) {
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                imageOverlay = new ImageView(activity);
                                imageOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageOverlay.setVisibility(View.GONE);
                                imageOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                container.addView(imageOverlay);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                try {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageResource(R.drawable.audio);
                                        imageOverlay.setScaleX(1);
                                        imageOverlay.setScaleY(1);
                                        imageOverlay.setTranslationX(0);
                                        imageOverlay.setTranslationY(0);
                                    }
                                } catch (Exception e) {
                                    imageOverlay.setImageDrawable(null);
                                    container.removeView(imageOverlay);
                                    imageOverlay = null;
                                }
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.IMAGE) {
                    // A hidden full-size overlay is built if none exists.
                    if (imageOverlay == null) {
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                imageOverlay = new ImageView(activity);
                                imageOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageOverlay.setVisibility(View.GONE);
                                imageOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                container.addView(imageOverlay);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    }
                    // The placeholder source "Init. media" shows the bundled cloud drawable
                    // instead of a decoded file.
                    if (media.source == "Init. media") {
                        try {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageResource(R.drawable.cloud);
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                            e.printStackTrace();
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageDrawable(null);
                                        container.removeView(imageOverlay);
                                        imageOverlay = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        if (imageOverlay != null) {
                            imageOverlay.setScaleX(1);
                            imageOverlay.setScaleY(1);
                            imageOverlay.setTranslationX(0);
                            imageOverlay.setTranslationY(0);
                        }
                    } else {
                        int width, height;
                        File checkFile = new File(media.source);
                        // The decode target is the whole view for the main player and the zone
                        // surface otherwise.
                        if (isMainPlayer) {
                            width = getView().getWidth();
                            height = getView().getHeight();
                        } else {
                            ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                            width = fragment.surfaceBounds.width();
                            height = fragment.surfaceBounds.height();
                        }
                        // With a transition (transitionEffect above 0) on a view larger than 1080p, the
                        // decode target is capped at 1920 × 1080, or 1080 × 1920 when the view is
                        // taller than wide.
                        if (media.transitionEffect > 0 && width * height > 1920 * 1080) {
                            if (width > height) {
                                width = 1920;
                                height = 1080;
                            } else {
                                width = 1080;
                                height = 1920;
                            }
                        }
                        // A missing file is reported and its overlay dropped, so prepareNextMedia
                        // fails the item.
                        if (!checkFile.exists()) {
                            PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : file does not exist.");
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageDrawable(null);
                                        container.removeView(imageOverlay);
                                        imageOverlay = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            int bitmapW = 0, bitmapH = 0;
                            try {
                                Bitmap bmp;
                                // A cached bitmap skips the bounds pass, which leaves bitmapW and
                                // bitmapH at 0, so the crop scaling below is not applied.
                                if (bitmapCache.containsKey(media.source)) {
                                    bmp = bitmapCache.get(media.source);
                                } else {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(media.source, options);
                                    bitmapW = options.outWidth;
                                    bitmapH = options.outHeight;
                                    // inSampleSize doubles while both sides stay larger than the
                                    // target, then halves once if a side fell below it. Target
                                    // 1920 × 1080: 5000 × 3000 stops at 4 (1250 × 750) and halves
                                    // to 2 (2500 × 1500); 7680 × 4320 stops at 4 and stays, giving
                                    // 1920 × 1080.
                                    int inSampleSize = 1;
                                    while (options.outWidth / inSampleSize > width &&
                                            options.outHeight / inSampleSize > height) {
                                        inSampleSize *= 2;
                                    }
                                    // Keep the image at least as large as the view
                                    if (inSampleSize >= 2 && ((options.outWidth / inSampleSize < width) ||
                                            (options.outHeight / inSampleSize < height))) {
                                        inSampleSize /= 2;
                                    }
                                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                    decodeOptions.inSampleSize = inSampleSize;
                                    Runtime runtime = Runtime.getRuntime();
                                    // Available memory is the heap not yet claimed, max minus
                                    // total. If the full-size image at 4 bytes a pixel would leave
                                    // less than 100 MiB, the cache is emptied first; 4000 × 3000
                                    // needs 48,000,000 bytes.
                                    long availableMemory = runtime.maxMemory() - runtime.totalMemory();
                                    if (bitmapW * bitmapH * 4 > availableMemory - 100 * 1024 * 1024) {
                                        bitmapCache.clear();
                                    }
                                    bmp = BitmapFactory.decodeFile(media.source, decodeOptions);
                                    // The decoded bitmap is cached only with cacheEnabled set and
                                    // when its size stays 200 MiB below the available memory
                                    // measured above.
                                    if (cacheEnabled && bmp.getByteCount() < availableMemory - 200 * 1024 * 1024) {
                                        bitmapCache.put(media.source, bmp);
                                    }
                                }
                                final Bitmap decoded = bmp;
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (imageOverlay != null) {
                                            imageOverlay.setImageBitmap(decoded);
                                        }
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                                // The effect is stored at load time and used by prepareNextMedia
                                // when the image is shown.
                                transitionEffect = media.transitionEffect;
                                // 11 picks a random effect
                                if (transitionEffect == 11) {
                                    transitionEffect = random.nextInt(10) + 1;
                                }
                            } catch (Exception e) {
                                PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                                e.printStackTrace();
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (imageOverlay != null) {
                                            imageOverlay.setImageDrawable(null);
                                            container.removeView(imageOverlay);
                                            imageOverlay = null;
                                        }
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                            }
                            if (imageOverlay != null) {
                                if (!media.cropped || media.cropRect.width() == 0 || media.cropRect.height() == 0) {
                                    imageOverlay.setScaleX(1);
                                    imageOverlay.setScaleY(1);
                                    imageOverlay.setTranslationX(0);
                                    imageOverlay.setTranslationY(0);
                                } else {
                                    // Zooms and shifts the image so the crop rectangle fills the
                                    // view. A 2000-wide bitmap with cropRect 500 wide at left 500
                                    // gives a scale of 4 and a shift of (3 / 2) − (500 × 4 / 2000)
                                    // = 0.5 of the view width.
                                    float scaleX = (float) bitmapW / media.cropRect.width();
                                    float scaleY = (float) bitmapH / media.cropRect.height();
                                    if (bitmapW != 0 && bitmapH != 0) {
                                        imageOverlay.setScaleX(scaleX);
                                        imageOverlay.setScaleY(scaleY);
                                        float leftMargin = ((scaleX - 1) / 2) - (media.cropRect.left * scaleX / bitmapW);
                                        imageOverlay.setTranslationX(width * leftMargin);
                                        float topMargin = ((scaleY - 1) / 2) - (media.cropRect.top * scaleY / bitmapH);
                                        imageOverlay.setTranslationY(height * topMargin);
                                    }
                                }
                            }
                        }
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.PDF) {
                    // PDF: a local file loads directly; an http source is downloaded whole into
                    // memory; anything else sets webViewB.hasError, which prepareNextMedia reads
                    // as a failed PDF. The view is created on the main thread and attached later
                    // by showView.
                    final File pdfFile = new File(media.source);
                    if (pdfFile.exists()) {
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                if (pdfViewB == null) {
                                    pdfViewB = new PDFView(activity, null);
                                }
                                pdfViewB.fromFile(pdfFile)
                                        .pageFitPolicy(FitPolicy.HEIGHT).fitEachPage(true)
                                        .onPageError(BasePlaybackFragment.this).load();
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    } else if (media.source.startsWith("http")) {
                        URLConnection connection;
                        try {
                            connection = ProxySettings.openConnection(media.source);
                        } catch (Exception e) {
                            webViewB.hasError = true;
                            connection = null;
                        }
                        if (connection != null) {
                            try (DataInputStream data = new DataInputStream(connection.getInputStream())) {
                                // The buffer size is the response's Content-Length; without one it
                                // is -1, the allocation throws and the catch sets the error flag.
                                final byte[] pdfBytes = new byte[connection.getContentLength()];
                                data.readFully(pdfBytes);
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (pdfViewB == null) {
                                            pdfViewB = new PDFView(activity, null);
                                        }
                                        pdfViewB.fromBytes(pdfBytes)
                                                .pageFitPolicy(FitPolicy.HEIGHT).fitEachPage(true)
                                                .onPageError(BasePlaybackFragment.this).load();
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                webViewB.hasError = true;
                            }
                        }
                    } else {
                        webViewB.hasError = true;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.WEB ||
                        media.getMediaType() == MediaItem.MediaType.FLASH ||
                        media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                    // Waits 200 ms, then up to 3 s for flashSemaphoreB to be free; it is taken and
                    // released at once.
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (flashSemaphoreB.tryAcquire(3, TimeUnit.SECONDS)) {
                            flashSemaphoreB.release();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A Flash item needs the plugin flag; without it the slot is marked as failed.
                    if (media.getMediaType() == MediaItem.MediaType.FLASH && !PlayerMainActivity.flashInstalled) {
                        webViewB.hasError = true;
                    }
                    if (!webViewB.hasError) {
                        if (media.getMediaType() != MediaItem.MediaType.HTML5_FOLDER) {
                            final String url = (media.getMediaType() == MediaItem.MediaType.WEB ? media.source : (media.source.startsWith("/") ? "file://" : "file://" + "/") + media.source);
                            try {
                                final String loginScript = media.loginScript;
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        // URLs matching these video and social site checks get the
                                        // desktop agent; showView restores originalUserAgent when
                                        // the view is hidden.
                                        if (url.indexOf("youtube") >= 0 || url.indexOf("//youtu.be") >= 0 ||
                                                url.toLowerCase().contains("facebook")) {
                                            webViewB.getSettings().setUserAgentString(desktopUserAgent);
                                        }
                                        // History and memory are cleared unless hasHtmlAuth is
                                        // set.
                                        if (!PlayerScheduler.hasHtmlAuth) {
                                            webViewB.clearHistory();
                                            webViewB.freeMemory();
                                        }
                                        webViewB.openUrl(url, loginScript);
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // A load error marks the slot, clears the web cache and reports
                                // the item.
                                webViewB.hasError = true;
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        webViewB.clearCache(true);
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                                PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + (e.getMessage() != null ? (" : " + e.getMessage()) : ""));
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A slot already marked as failed only clears its web cache.
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                webViewB.clearCache(true);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // Load into player A
            if (mediaPlayerA != null) {
                try {
                    mediaPlayerA.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayerA.release();
                mediaPlayerA = null;
            }
            // Slot A's load also releases its ExoPlayer on the main thread before reloading.
            if (exoPlayerA != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        exoPlayerA.release();
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
                exoPlayerA = null;
            }
            if (textureViewA != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        if (textureViewA != null) {
                            container.removeView(textureViewA);
                            textureViewA = null;
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
            playerAReady = false;
            playerAWaiting = false;
            streamPreparedA = false;
            if (templateViewA != null) {
                templateViewA.clearFragments();
            }
            if (currentMedia.kind != ScheduledItem.ItemKind.MEDIA) {
                int sw = getView().getWidth();
                int sh = getView().getHeight();
                for (View_Template temp : (java.util.List<View_Template>) PlayerScheduler.scheduleData.ListTemplate) {
                    if (temp.Id == currentMedia.mediaId) {
                        sw = temp.SizeWidth;
                        sh = temp.SizeHeight;
                    }
                }
                Rect templateRect = new Rect(0, 0, sw, sh);
                String label = getDisplayName(currentMedia);
                Rect surface;
                if (isMainPlayer) {
                    surface = templateRect;
                } else {
                    surface = ((ZonePlaybackFragment) this).previewBounds;
                }
                activity.showZoneContent(label, currentMedia.mediaId, surface, templateRect);
                if (isMainPlayer && (this.playType != MediaItem.MediaType.TEMPLATE)) {
                    MosaicItem zoneMedia = (MosaicItem) currentMedia;
                    activity.checkZoneVisible(label, currentMedia.mediaId, zoneMedia != null && zoneMedia.regions.size() > 0, surface, templateRect);
                }
                if (isMainPlayer) {
                    Rect previewBounds = new Rect(getView().getLeft(), getView().getTop(), getView().getRight(), getView().getBottom());
                    templateViewA.loadTemplate(currentMedia, playlist.peekNextName(), delay, 1, previewBounds, templateRect);
                } else {
                    templateViewA.loadTemplate(currentMedia, playlist.peekNextName(), delay, 0, ((ZonePlaybackFragment) this).surfaceBounds, templateRect);
                }
            } else {
                final MediaItem media = (MediaItem) currentMedia;
                if (media.getMediaType() == MediaItem.MediaType.WEB ||
                        media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                    loadTaskA = new MediaLoadTask(this);
                    loadTaskA.slot = 1;
                    if (media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                        loadTaskA.delay = delay;
                    }
                    loadTaskA.start();
                }

                if (media.getMediaType() == MediaItem.MediaType.VIDEO ||
                        media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                    try {
                        if (media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerA = new ExoPlayer.Builder(activity).build();
                                    exoPlayerA.addListener(new ExoPlayerListener(BasePlaybackFragment.this));
                                    exoPlayerA.setVolume(0f);
                                    com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(media.source);
                                    exoPlayerA.setMediaItem(mediaItem);
                                    exoPlayerA.setRepeatMode(Player.REPEAT_MODE_ONE);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            mediaPlayerA = new MediaPlayer();
                            mediaPlayerA.setOnErrorListener(this);
                            mediaPlayerA.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayerA.setVolume(0, 0);
                            mediaPlayerA.setDataSource(media.source);
                            mediaPlayerA.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                        }
                        if (media.startFrame > 1) {
                            seekPositionA = (int) ((media.startFrame - 1) * 1000 / ((media.framesPerSecond > 0) ? media.framesPerSecond : 30));
                        } else {
                            seekPositionA = 0;
                        }
                        if (PlayerScheduler.videoPreloading && isTextureMode()) {
                            if (media.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                                MediaLoadTask loader = new MediaLoadTask(this);
                                loadTaskA = loader;
                                loader.slot = 1;
                                loader.start();
                                streamPreparedA = true;
                            } else {
                                boolean acquired = false;
                                try {
                                    acquired = prepareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mediaPlayerA.prepare();
                                if (acquired) {
                                    prepareSemaphore.release();
                                }
                                addSubtitleTrack(mediaPlayerA, media.source);
                            }
                        }
                        if (media.cropped && media.cropRect.width() != 0 && media.cropRect.height() != 0) {
                            cropRectA = media.cropRect;
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (surfaceViewA != null) {
                                        container.removeView(surfaceViewA);
                                        surfaceViewA = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        if (isTextureMode()) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (textureViewA == null) {
                                        textureViewA = new TextureView(activity);
                                        textureViewA.setSurfaceTextureListener(BasePlaybackFragment.this);
                                        textureViewA.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        textureViewA.setLayoutParams(params);
                                        textureViewA.setAlpha(0);
                                        container.addView(textureViewA, 0);
                                        textureViewA.setVisibility(View.VISIBLE);
                                    }
                                    // Crop the video to the requested area
                                    if (cropRectA != null) {
                                        int videoWidth;
                                        int videoHeight;
                                        if (exoPlayerA != null) {
                                            videoWidth = exoPlayerA.getVideoSize().width;
                                            videoHeight = exoPlayerA.getVideoSize().height;
                                        } else {
                                            videoWidth = mediaPlayerA.getVideoWidth();
                                            videoHeight = mediaPlayerA.getVideoHeight();
                                        }
                                        int sw;
                                        int sh;
                                        if (isMainPlayer) {
                                            sw = getView().getWidth();
                                            sh = getView().getHeight();
                                        } else {
                                            sw = ((ZonePlaybackFragment) BasePlaybackFragment.this).surfaceBounds.width();
                                            sh = ((ZonePlaybackFragment) BasePlaybackFragment.this).surfaceBounds.height();
                                        }
                                        float screenRatioX = (float) sw / cropRectA.width();
                                        float screenRatioY = (float) sh / cropRectA.height();
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureViewA.getLayoutParams();
                                        params.leftMargin = (int) (-cropRectA.left * screenRatioX);
                                        params.rightMargin = -(int) (params.leftMargin + videoWidth * screenRatioX - sw);
                                        params.topMargin = (int) (-cropRectA.top * screenRatioY);
                                        params.bottomMargin = -(int) (params.topMargin + videoHeight * screenRatioY - sh);
                                        textureViewA.setLayoutParams(params);
                                        cropRectA = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (surfaceViewA == null) {
                                        surfaceViewA = new SurfaceView(activity);
                                        surfaceViewA.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        surfaceViewA.setLayoutParams(params);
                                        surfaceHolderA = surfaceViewA.getHolder();
                                        surfaceHolderA.addCallback(BasePlaybackFragment.this);
                                        container.addView(surfaceViewA, 0);
                                    }
                                    if (surfaceViewA.getVisibility() != View.GONE) {
                                        surfaceViewA.setVisibility(View.GONE);
                                    }
                                    surfaceViewA.setAlpha(0);
                                    surfaceViewA.setVisibility(View.VISIBLE);
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        LogConfigurator.logger.debug("addView 1");
                    } catch (Exception e) {
                        if (mediaPlayerA != null) {
                            mediaPlayerA.release();
                            mediaPlayerA = null;
                        }
                        if (exoPlayerA != null) {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    exoPlayerA.release();
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                            exoPlayerA = null;
                        }
                        PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.AUDIO) {
                    try {
                        mediaPlayerA = new MediaPlayer();
                        mediaPlayerA.setOnErrorListener(this);
                        mediaPlayerA.setVolume(1, 1);
                        mediaPlayerA.setDataSource(media.source);
                        mediaPlayerA.prepare();
                    } catch (Exception e) {
                        if (mediaPlayerA != null) {
                            mediaPlayerA.release();
                            mediaPlayerA = null;
                        }
                        PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                        e.printStackTrace();
                    }
                    if (mediaPlayerA != null && overlayEnabled) {
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                imageOverlay = new ImageView(activity);
                                imageOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageOverlay.setVisibility(View.GONE);
                                imageOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                container.addView(imageOverlay);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                try {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageResource(R.drawable.audio);
                                        imageOverlay.setScaleX(1);
                                        imageOverlay.setScaleY(1);
                                        imageOverlay.setTranslationX(0);
                                        imageOverlay.setTranslationY(0);
                                    }
                                } catch (Exception e) {
                                    imageOverlay.setImageDrawable(null);
                                    container.removeView(imageOverlay);
                                    imageOverlay = null;
                                }
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.IMAGE) {
                    // Slot A builds a new hidden full-size overlay for each image item.
                    activity.runOnMainThreadAndWait(new Runnable() {
                        public void run() {
                            imageOverlay = new ImageView(activity);
                            imageOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageOverlay.setVisibility(View.GONE);
                            imageOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            container.addView(imageOverlay);
                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                    if (media.source == "Init. media") {
                        try {
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageResource(R.drawable.cloud);
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                            e.printStackTrace();
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageDrawable(null);
                                        container.removeView(imageOverlay);
                                        imageOverlay = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        }
                        if (imageOverlay != null) {
                            imageOverlay.setScaleX(1);
                            imageOverlay.setScaleY(1);
                            imageOverlay.setTranslationX(0);
                            imageOverlay.setTranslationY(0);
                        }
                    } else {
                        int width, height;
                        File checkFile = new File(media.source);
                        if (isMainPlayer) {
                            width = getView().getWidth();
                            height = getView().getHeight();
                        } else {
                            ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                            width = fragment.surfaceBounds.width();
                            height = fragment.surfaceBounds.height();
                        }
                        if (media.transitionEffect > 0 && width * height > 1920 * 1080) {
                            if (width > height) {
                                width = 1920;
                                height = 1080;
                            } else {
                                width = 1080;
                                height = 1920;
                            }
                        }
                        if (!checkFile.exists()) {
                            PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : file does not exist.");
                            activity.runOnMainThreadAndWait(new Runnable() {
                                public void run() {
                                    if (imageOverlay != null) {
                                        imageOverlay.setImageDrawable(null);
                                        container.removeView(imageOverlay);
                                        imageOverlay = null;
                                    }
                                    synchronized (this) {
                                        this.notifyAll();
                                    }
                                }
                            });
                        } else {
                            int bitmapW = 0, bitmapH = 0;
                            try {
                                Bitmap bmp;
                                if (bitmapCache.containsKey(media.source)) {
                                    bmp = bitmapCache.get(media.source);
                                } else {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(media.source, options);
                                    bitmapW = options.outWidth;
                                    bitmapH = options.outHeight;
                                    int inSampleSize = 1;
                                    while (options.outWidth / inSampleSize > width &&
                                            options.outHeight / inSampleSize > height) {
                                        inSampleSize *= 2;
                                    }
                                    // Keep the image at least as large as the view
                                    if (inSampleSize >= 2 && ((options.outWidth / inSampleSize < width) ||
                                            (options.outHeight / inSampleSize < height))) {
                                        inSampleSize /= 2;
                                    }
                                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                    decodeOptions.inSampleSize = inSampleSize;
                                    Runtime runtime = Runtime.getRuntime();
                                    long availableMemory = runtime.maxMemory() - runtime.totalMemory();
                                    if (bitmapW * bitmapH * 4 > availableMemory - 100 * 1024 * 1024) {
                                        bitmapCache.clear();
                                    }
                                    bmp = BitmapFactory.decodeFile(media.source, decodeOptions);
                                    if (cacheEnabled && bmp.getByteCount() < availableMemory - 200 * 1024 * 1024) {
                                        bitmapCache.put(media.source, bmp);
                                    }
                                }
                                final Bitmap decoded = bmp;
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (imageOverlay != null) {
                                            imageOverlay.setImageBitmap(decoded);
                                        }
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                                transitionEffect = media.transitionEffect;
                                // 11 picks a random effect
                                if (transitionEffect == 11) {
                                    transitionEffect = random.nextInt(10) + 1;
                                }
                            } catch (Exception e) {
                                PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + " : " + e.getMessage());
                                e.printStackTrace();
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (imageOverlay != null) {
                                            imageOverlay.setImageDrawable(null);
                                            container.removeView(imageOverlay);
                                            imageOverlay = null;
                                        }
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                            }
                            if (imageOverlay != null) {
                                if (!media.cropped || media.cropRect.width() == 0 || media.cropRect.height() == 0) {
                                    imageOverlay.setScaleX(1);
                                    imageOverlay.setScaleY(1);
                                    imageOverlay.setTranslationX(0);
                                    imageOverlay.setTranslationY(0);
                                } else {
                                    float scaleX = (float) bitmapW / media.cropRect.width();
                                    float scaleY = (float) bitmapH / media.cropRect.height();
                                    if (bitmapW != 0 && bitmapH != 0) {
                                        imageOverlay.setScaleX(scaleX);
                                        imageOverlay.setScaleY(scaleY);
                                        float leftMargin = ((scaleX - 1) / 2) - (media.cropRect.left * scaleX / bitmapW);
                                        imageOverlay.setTranslationX(width * leftMargin);
                                        float topMargin = ((scaleY - 1) / 2) - (media.cropRect.top * scaleY / bitmapH);
                                        imageOverlay.setTranslationY(height * topMargin);
                                    }
                                }
                            }
                        }
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.PDF) {
                    final File pdfFile = new File(media.source);
                    if (pdfFile.exists()) {
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                if (pdfViewA == null) {
                                    pdfViewA = new PDFView(activity, null);
                                }
                                pdfViewA.fromFile(pdfFile)
                                        .pageFitPolicy(FitPolicy.HEIGHT).fitEachPage(true)
                                        .onPageError(BasePlaybackFragment.this).load();
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    } else if (media.source.startsWith("http")) {
                        URLConnection connection;
                        try {
                            connection = ProxySettings.openConnection(media.source);
                        } catch (Exception e) {
                            webViewA.hasError = true;
                            connection = null;
                        }
                        if (connection != null) {
                            try (DataInputStream data = new DataInputStream(connection.getInputStream())) {
                                final byte[] pdfBytes = new byte[connection.getContentLength()];
                                data.readFully(pdfBytes);
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (pdfViewA == null) {
                                            pdfViewA = new PDFView(activity, null);
                                        }
                                        pdfViewA.fromBytes(pdfBytes)
                                                .pageFitPolicy(FitPolicy.HEIGHT).fitEachPage(true)
                                                .onPageError(BasePlaybackFragment.this).load();
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                webViewA.hasError = true;
                            }
                        }
                    } else {
                        webViewA.hasError = true;
                    }
                } else if (media.getMediaType() == MediaItem.MediaType.WEB ||
                        media.getMediaType() == MediaItem.MediaType.FLASH ||
                        media.getMediaType() == MediaItem.MediaType.HTML5_FOLDER) {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (flashSemaphoreA.tryAcquire(3, TimeUnit.SECONDS)) {
                            flashSemaphoreA.release();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (media.getMediaType() == MediaItem.MediaType.FLASH && !PlayerMainActivity.flashInstalled) {
                        webViewA.hasError = true;
                    }
                    if (!webViewA.hasError) {
                        if (media.getMediaType() != MediaItem.MediaType.HTML5_FOLDER) {
                            final String url = (media.getMediaType() == MediaItem.MediaType.WEB ? media.source : (media.source.startsWith("/") ? "file://" : "file://" + "/") + media.source);
                            try {
                                final String loginScript = media.loginScript;
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        if (url.indexOf("youtube") >= 0 || url.indexOf("//youtu.be") >= 0 ||
                                                url.toLowerCase().contains("facebook")) {
                                            webViewA.getSettings().setUserAgentString(desktopUserAgent);
                                        }
                                        if (!PlayerScheduler.hasHtmlAuth) {
                                            webViewA.clearHistory();
                                            webViewA.freeMemory();
                                        }
                                        webViewA.openUrl(url, loginScript);
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                webViewA.hasError = true;
                                activity.runOnMainThreadAndWait(new Runnable() {
                                    public void run() {
                                        webViewA.clearCache(true);
                                        synchronized (this) {
                                            this.notifyAll();
                                        }
                                    }
                                });
                                PlayerBroadcastReceiver.sendPlaybackError("Error on media " + media.name + (e.getMessage() != null ? (" : " + e.getMessage()) : ""));
                                e.printStackTrace();
                            }
                        }
                    } else {
                        activity.runOnMainThreadAndWait(new Runnable() {
                            public void run() {
                                webViewA.clearCache(true);
                                synchronized (this) {
                                    this.notifyAll();
                                }
                            }
                        });
                    }
                }
            }
        }
        if (success) {
            switchSemaphore.release();
        }
    }

    /**
     * Stops everything and returns to playMode 0: cancels the pending switch with interrupt,
     * timers, tasks and loaders, releases all four players, hides every output, logs the last item
     * and resets the switch state except backupMedia. Web views are recreated when either is
     * missing or on isBravia. playLock is waited for up to 10 s, but the teardown runs even
     * without it.
     */
    public void releasePlayback() {
        boolean acquired = false;
        try {
            acquired = playLock.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // true interrupts a switch already running and mutes both templates.
        cancelPending(true);
        if (soundCheckTimer != null) {
            soundCheckTimer.cancel();
            soundCheckTimer.purge();
            soundCheckTimer = null;
        }
        cancelPdfTimer();
        // Removes the loading overlay under overlaySemaphore, as prepareNextMedia does.
        activity.runOnMainThreadAndWait(new Runnable() {
            public void run() {
                boolean success = false;
                try {
                    success = overlaySemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (loadingIndicator != null) {
                    if (loadingIndicator.getParent() == container) {
                        container.removeView(loadingIndicator);
                    }
                    loadingIndicator = null;
                }
                if (loadingText != null) {
                    if (loadingText.getParent() == container) {
                        container.removeView(loadingText);
                    }
                    loadingText = null;
                }
                if (loadingBackground != null) {
                    if (loadingBackground.getParent() == container) {
                        container.removeView(loadingBackground);
                    }
                    loadingBackground = null;
                }
                if (success) {
                    overlaySemaphore.release();
                }
                synchronized (this) {
                    this.notifyAll();
                }
            }
        });
        if (imageLoadTask != null) {
            imageLoadTask.cancel(true);
            imageLoadTask = null;
        }
        if (loadTaskA != null) {
            stopWorker(loadTaskA);
            loadTaskA = null;
        }
        if (loadTaskB != null) {
            stopWorker(loadTaskB);
            loadTaskB = null;
        }
        if (syncTaskA != null) {
            stopWorker(syncTaskA);
            syncTaskA = null;
        }
        if (syncTaskB != null) {
            stopWorker(syncTaskB);
            syncTaskB = null;
        }
        if (mediaPlayerA != null) {
            try {
                mediaPlayerA.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayerA.release();
            mediaPlayerA = null;
        }
        if (mediaPlayerB != null) {
            try {
                mediaPlayerB.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayerB.release();
            mediaPlayerB = null;
        }
        if (exoPlayerA != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    exoPlayerA.release();
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
            exoPlayerA = null;
        }
        if (exoPlayerB != null) {
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    exoPlayerB.release();
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
            exoPlayerB = null;
        }
        // Releases one permit on the shared stopSemaphore per call.
        stopSemaphore.release();
        if (templateViewA != null) {
            templateViewA.clearFragments();
        }
        if (templateViewB != null) {
            templateViewB.clearFragments();
        }
        // Add log media
        if (lastPlayTime != null) {
            // Logs the item on screen until now, with the same rules as the log at each switch.
            Calendar now = Calendar.getInstance();
            if (PlayerScheduler.hasAudioFeature && previousMedia != null && (previousMedia.kind == ScheduledItem.ItemKind.MEDIA ||
                    (previousMedia.kind == ScheduledItem.ItemKind.MOSAIC && ((MosaicItem) previousMedia).regions.size() == 0))
            ) {
                int hourBegin = DateTicks.toMillisOfDay(lastPlayTime);
                int hourEnd = DateTicks.toMillisOfDay(now);
                long duration;
                int playerX, playerY, playerWidth, playerHeight;
                String hiveStack, hiveStackContent;
                if (isMainPlayer) {
                    duration = now.getTimeInMillis() - lastPlayTime.getTimeInMillis();
                    playerX = 0;
                    playerY = 0;
                    playerWidth = getView().getWidth();
                    playerHeight = getView().getHeight();
                    hiveStack = previousMedia.hivestackId;
                    hiveStackContent = previousMedia.hivestackName;
                } else {
                    ZonePlaybackFragment fragment = (ZonePlaybackFragment) this;
                    duration = now.getTimeInMillis() - lastPlayTime.getTimeInMillis();
                    playerX = fragment.surfaceBounds.left;
                    playerY = fragment.surfaceBounds.top;
                    playerWidth = fragment.surfaceBounds.width();
                    playerHeight = fragment.surfaceBounds.height();
                    hiveStack = previousMedia.hivestackId;
                    hiveStackContent = previousMedia.hivestackName;
                }
                reportLongOperation(previousMedia, duration, playerX, playerY,
                        playerWidth, playerHeight, hourBegin, hourEnd, hiveStack, hiveStackContent);
            }
        }
        lastPlayTime = null;
        playMode = 0;
        previousMedia = null;
        currentMedia = null;
        forceNext = false;
        pendingMedia = null;
        nextPlaylist = null;
        pendingFlag = false;
        // Do not clear backup
        fadeOutView = null;
        fadeInView = null;
        unusedOverlay = null;
        transitionEffect = 0;
        // Hides every output; any player still set is released by it.
        showView(null, null, true);
        lastMedia = null;
        activity.runOnMainThreadAndWait(new Runnable() {
            public void run() {
                if (imageOverlay != null) {
                    container.removeView(imageOverlay);
                    imageOverlay = null;
                }
                synchronized (this) {
                    this.notifyAll();
                }
            }
        });

        // Recreate the web views
        if (DeviceProfile.isBravia || webViewA == null || webViewB == null) {
            // New web views are added to the container and attached to this fragment; the agent of
            // the new view A becomes originalUserAgent.
            final BasePlaybackFragment self = this;
            activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    if (webViewA != null) {
                        container.removeView(webViewA);
                    }
                    if (webViewB != null) {
                        container.removeView(webViewB);
                    }
                    webViewA = new LordaniaWebView(activity);
                    webViewA.attachPlayer(self);
                    originalUserAgent = webViewA.getSettings().getUserAgentString();
                    container.addView(webViewA);
                    webViewB = new LordaniaWebView(activity);
                    webViewB.attachPlayer(self);
                    container.addView(webViewB);
                    synchronized (this) {
                        this.notifyAll();
                    }
                }
            });
        }

        usesImageOverlay = false;
        playType = MediaItem.MediaType.NOT_SET;
        soundPlaying = false;

        if (acquired) {
            playLock.release();
        }
    }

    /**
     * Timer task set up by advancePlaylist to update the shared audio count before the next
     * switch; it runs on the timer's thread.
     */
    public class SoundCheckTask extends TimerTask {
        @Override
        public void run() {
            updateSoundState();
        }
    }

    /**
     * Attaches the stream loading overlay 1.5 s after loading began, unless removal has already
     * cleared loadingIndicator. It holds overlaySemaphore, waiting at most 500 ms, across the
     * check and the attach; the removal code takes the same permit.
     */
    public class ProgressBarTask extends TimerTask {

        @Override
        public void run() {
            boolean success = false;
            try {
                success = overlaySemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (loadingIndicator != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        container.addView(loadingBackground);
                        container.addView(loadingIndicator);
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
            if (success) {
                overlaySemaphore.release();
            }
        }
    }

    /**
     * Repeating task from startPdfTimer; each run jumps the view to pdfPageIndex on the main
     * thread and then increments it.
     */
    public class PdfPageTask extends TimerTask {
        PDFView pdfView;

        public PdfPageTask(PDFView view) {
            this.pdfView = view;
        }

        @Override
        public void run() {
            if (pdfView != null) {
                activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        pdfView.jumpTo(pdfPageIndex);
                        ++pdfPageIndex;
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });
            }
        }
    }

    /**
     * Stream error handling for both slots, mirroring onError: reports against the item on screen
     * and switches at once when that item is a stream.
     */
    private class ExoPlayerListener implements Player.Listener {

        BasePlaybackFragment owner;

        ExoPlayerListener(BasePlaybackFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The message comes from the exception's cause; without one it is empty, and only the
            // stream case reports, with a shorter text.
            Throwable cause = error.getCause();
            String errorMsg = cause != null && cause.getMessage() != null ? cause.getMessage() : "";

            if (previousMedia != null && !errorMsg.isEmpty()) {
                PlayerBroadcastReceiver.sendPlaybackError("Error on media " + previousMedia.name + " : " + errorMsg);
            }

            if (previousMedia != null && previousMedia.kind == ScheduledItem.ItemKind.MEDIA && ((MediaItem) previousMedia).getMediaType() == MediaItem.MediaType.STREAMING_VIDEO) {
                if (errorMsg.isEmpty()) {
                    PlayerBroadcastReceiver.sendPlaybackError("Error on streaming media " + previousMedia.name);
                }
                playCurrentMedia();
            }
        }
    }

}
