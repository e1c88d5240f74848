package app.hls;

import java.util.Collections;
import java.util.List;

/**
 * Represents an HLS playlist.
 *
 */
public abstract class Playlist2 implements com.google.android.exoplayer2.offline.FilterableManifest<Playlist2> {

  /**
   * The base uri. Used to resolve relative paths.
   */
  public final String baseUri;

  /** The list of tags in the playlist. */
  public final List<String> tags;

  public final boolean hasIndependentSegments;

  /**
   * @param baseUri See {@link #baseUri}.
   * @param tags See {@link #tags}.
   */
  protected Playlist2(
      String baseUri, List<String> tags, boolean hasIndependentSegments) {
    this.baseUri = baseUri;
    // Stored as a read-only view of the caller's list, so later changes to that list show through.
    this.tags = Collections.unmodifiableList(tags);
    this.hasIndependentSegments = hasIndependentSegments;
  }


}
