package app.hls;

import android.net.Uri;

import java.io.IOException;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;

/**
 * Loads playlists and tracks their freshness, providing access to the most recent snapshot of
 * any requested playlist.
 */
public interface PlaylistTracker {

  /** Factory for a playlist tracker. */
  interface Factory {

    /**
     * Creates a new {@link PlaylistTracker}.
     *
     * @param source The source the tracker uses.
     * @param loadErrorHandlingPolicy The {@link LoadErrorHandlingPolicy} to be used by the tracker.
     * @param parser The {@link PlaylistParser} to parse the loaded playlists.
     * @return A new instance of {@link PlaylistTracker}.
     */
    PlaylistTracker createTracker(
        HlsDataSourceFactory source, LoadErrorHandlingPolicy loadErrorHandlingPolicy, PlaylistParser parser);
  }

  /** Listener for primary playlist changes. */
  interface PrimaryPlaylistListener {

    /**
     * Called when the primary playlist changes.
     *
     * @param mediaPlaylist The primary playlist new snapshot.
     */
    void onPrimaryPlaylistRefreshed(HlsMediaPlaylist mediaPlaylist);
  }

  /** Thrown when a playlist stalls. */
  final class PlaylistStalledException extends IOException {

    /** The URI of the playlist that caused the exception. */
    public final Uri uri;

    /**
     * Creates an instance with the given URL.
     *
     * @param uri See {@link #uri}.
     */
    public PlaylistStalledException(Uri uri) {
      // No message is passed to IOException, so getMessage() returns null. The failing playlist is
      // identified only through uri.
      this.uri = uri;
    }
  }

  /** Thrown when a playlist is reset. */
  final class PlaylistResetException extends IOException {

    /** The URI of the playlist that caused the exception. */
    public final Uri uri;

    /**
     * Creates an instance with the given URL.
     *
     * @param url The URL of the playlist that caused the exception.
     */
    public PlaylistResetException(Uri url) {
      // As with PlaylistStalledException, no message is set, and uri is the only way to identify
      // the playlist.
      uri = url;
    }
  }


  /** Listener for playlist changes, including the primary playlist and variants. */
  interface PlaylistEventListener {

    /** Called when a playlist changes. */
    void onPlaylistChanged();

    /**
     * Called when a playlist load encounters an error.
     *
     * @param url The URL of the playlist.
     * @param loadErrorInfo See {@link LoadErrorHandlingPolicy}.
     * @param exclude Whether the playlist is to be excluded.
     * @return Whether the error was handled.
     */
    boolean onPlaylistError(Uri url, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo, boolean exclude);
  }

  /**
   * Starts the playlist tracker.
   *
   */
  void start(
          Uri initialPlaylistUri,
          MediaSourceEventListener.EventDispatcher eventDispatcher,
          PlaylistTracker.PrimaryPlaylistListener primaryPlaylistListener);

  /** Stops the playlist tracker and releases any acquired resources. */
  void stop();

  /**
   * Adds a playlist listener.
   *
   */
  void addListener( PlaylistEventListener listener);

  /**
   * Removes a playlist listener.
   *
   * @param listener The listener to be removed.
   */
  void removeListener(PlaylistEventListener listener);

  /**
   * Returns the multivariant playlist.
   *
   */
  HlsMultivariantPlaylist getMultivariantPlaylist();

  /**
   * Returns the snapshot of the given playlist.
   *
   * @param url The URL of the playlist.
   * @param isForPlayback Whether the playlist is to be used for playback.
   * @return The corresponding snapshot, or null if no snapshot is available.
   */
  HlsMediaPlaylist getPlaylistSnapshot(Uri url, boolean isForPlayback);

  /**
   * Returns the initial start time.
   */
  long getInitialStartTimeUs();

  /**
   * Returns whether the snapshot of the given playlist is valid.
   *
   * @param url The URL of the playlist.
   */
  boolean isSnapshotValid(Uri url);

  /**
   * Requests a playlist refresh.
   *
   * @param url The URL of the playlist.
   */
  void refreshPlaylist(Uri url);

  /**
   * Resets the backoff for a playlist.
   *
   * @param url The URL of the playlist.
   */
  void resetBackoff(Uri url);

  /**
   * Excludes the playlist referred by the given {@code url} for the given duration.
   *
   * @param url The URL of the playlist.
   */
  boolean excludeMediaPlaylist(Uri url,  long exclusionDurationMs);

  /**
   * Returns whether the tracked playlists are for a live stream.
   *
   */
  boolean isLive();

  /** Checks for an error encountered when loading the multivariant playlist. */
  void maybeThrowError();
}
