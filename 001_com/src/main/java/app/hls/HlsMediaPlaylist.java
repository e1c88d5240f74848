package app.hls;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.drm.DrmInitData;


/**
 * Implementation of a non-master HLS playlist.
 *
 */
public final class HlsMediaPlaylist extends Playlist2 {

  /**
   * Immutable holder for one rendition report. The URI, last media sequence and last part index
   * are stored as given, with no checks.
   */
  public static final class RenditionReport
  {
    public final Uri uri;
    public final long lastMediaSequence;
    public final int lastPartIndex;

    public RenditionReport(Uri uri, long lastMediaSequence, int lastPartIndex)
    {
      this.uri = uri;
      this.lastMediaSequence = lastMediaSequence;
      this.lastPartIndex = lastPartIndex;
    }
  }
  /** Media segment reference. */
  public static class Segment implements Comparable<Long>
  {

    public final String url;
    /**
     * In microseconds. The playlist duration and the start times given to parts in
     * copyWithRelativeStart are built by summing these.
     */
    public final long durationUs;
    public final DrmInitData drmInitData;
    /** The relative start time of this segment, in microseconds. */
    public final long relativeStartTimeUs;
    /** The segment's relative discontinuity sequence. */
    public final int relativeDiscontinuitySequence;
    /** The URL of the encryption key for the segment. */
    public final String encryptionKeyUri;
    /** The encryption IV for the segment. */
    public final String encryptionIv;
    /** The start offset of the segment, in bytes. */
    public final long byteRangeOffset;
    /** The length of the segment, in bytes. */
    public final long byteRangeLength;
    /** Whether the segment has a gap tag. */
    public final boolean hasGapTag;
    /** The parent segment, if this segment is a part. Null if the segment is not a part. */
    public final ParentSegment parent;

    /**
     * Private, so only HlsMediaPlaylist and its nested classes, in practice Part and
     * ParentSegment, can create segments.
     */
    private Segment(
            String url,
            ParentSegment parent,
            long durationUs,
            int relativeDiscontinuitySequence,
            long relativeStartTimeUs,
            DrmInitData drmInitData,
            String encryptionKeyUri,
            String encryptionIv,
            long byteRangeOffset,
            long byteRangeLength,
            boolean hasGapTag) {
      this.url = url;
      this.parent = parent;
      this.durationUs = durationUs;
      this.relativeDiscontinuitySequence = relativeDiscontinuitySequence;
      this.relativeStartTimeUs = relativeStartTimeUs;
      this.drmInitData = drmInitData;
      this.encryptionKeyUri = encryptionKeyUri;
      this.encryptionIv = encryptionIv;
      this.byteRangeOffset = byteRangeOffset;
      this.byteRangeLength = byteRangeLength;
      this.hasGapTag = hasGapTag;
    }

    /**
     * Orders a segment against a start time in microseconds, so a list sorted by
     * relativeStartTimeUs can be binary searched for a time. Returns 0 only on an exact match, for
     * example 4000000 against 4000000.
     */
    @Override
    public int compareTo(Long startTimeUs) {
      return relativeStartTimeUs > startTimeUs
              ? 1
              : (relativeStartTimeUs < startTimeUs ? -1 : 0);
    }
  }

  /** Media part. */
  public static final class Part extends Segment {

    /** Whether the part is independent. */
    public final boolean isIndependent;
    /** Whether the part is a preload hint. */
    public final boolean isPreload;

    /**
     * Creates an instance.
     *
     * @param url See {@link #url}.
     * @param parent See {@link #parent}.
     * @param durationUs See {@link #durationUs}.
     * @param relativeDiscontinuitySequence See {@link #relativeDiscontinuitySequence}.
     * @param relativeStartTimeUs See {@link #relativeStartTimeUs}.
     * @param drmInitData See {@link #drmInitData}.
     * @param encryptionKeyUri See {@link #encryptionKeyUri}.
     * @param encryptionIv See {@link #encryptionIv}.
     * @param byteRangeOffset See {@link #byteRangeOffset}.
     * @param byteRangeLength See {@link #byteRangeLength}.
     * @param hasGapTag See {@link #hasGapTag}.
     * @param isIndependent See {@link #isIndependent}.
     * @param isPreload See {@link #isPreload}.
     */
    public Part(
            String url,
            ParentSegment parent,
            long durationUs,
            int relativeDiscontinuitySequence,
            long relativeStartTimeUs,
            DrmInitData drmInitData,
            String encryptionKeyUri,
            String encryptionIv,
            long byteRangeOffset,
            long byteRangeLength,
            boolean hasGapTag,
            boolean isIndependent,
            boolean isPreload) {
      super(
              url,
              parent,
              durationUs,
              relativeDiscontinuitySequence,
              relativeStartTimeUs,
              drmInitData,
              encryptionKeyUri,
              encryptionIv,
              byteRangeOffset,
              byteRangeLength,
              hasGapTag);
      this.isIndependent = isIndependent;
      this.isPreload = isPreload;
    }

    /**
     * Returns a new part with only the start time and discontinuity sequence replaced. The parent
     * reference and every other field are carried over unchanged.
     */
    public Part copyWithRelativeStart(long relativeStartTimeUs, int relativeDiscontinuitySequence) {
      return new Part(
              url,
              parent,
              durationUs,
              relativeDiscontinuitySequence,
              relativeStartTimeUs,
              drmInitData,
              encryptionKeyUri,
              encryptionIv,
              byteRangeOffset,
              byteRangeLength,
              hasGapTag,
              isIndependent,
              isPreload);
    }
  }

  /** Media parent segment. */
  public static final class ParentSegment extends Segment {

    /** The parts belonging to the segment. */
    public final List<Part> parts;
    /** The human readable title of the segment. */
    public final String title;

    /**
     * Creates an instance without parent, title or parts.
     *
     * @param uri See {@link #url}.
     * @param byteRangeOffset See {@link #byteRangeOffset}.
     * @param byteRangeLength See {@link #byteRangeLength}.
     * @param encryptionKeyUri See {@link #encryptionKeyUri}.
     * @param encryptionIv See {@link #encryptionIv}.
     */
    public ParentSegment(
            String uri,
            long byteRangeOffset,
            long byteRangeLength,
            String encryptionKeyUri,
            String encryptionIv) {
      // Defaults are no parent, an empty title, zero duration, discontinuity sequence -1, relative
      // start -9223372036854775807, no DRM data and no gap tag.
      this(
              uri,
              /* parent= */ null,
              /* title= */ "",
              /* durationUs= */ 0L,
              /* relativeDiscontinuitySequence= */ -1,
              /* relativeStartTimeUs= */ -9223372036854775807L,
              /* drmInitData= */ null,
              encryptionKeyUri,
              encryptionIv,
              byteRangeOffset,
              byteRangeLength,
              /* hasGapTag= */ false,
              ImmutableList.of());
    }

    /**
     * Creates an instance.
     *
     * @param url See {@link #url}.
     * @param parent See {@link #parent}.
     * @param title See {@link #title}.
     * @param durationUs See {@link #durationUs}.
     * @param relativeDiscontinuitySequence See {@link #relativeDiscontinuitySequence}.
     * @param relativeStartTimeUs See {@link #relativeStartTimeUs}.
     * @param drmInitData See {@link #drmInitData}.
     * @param encryptionKeyUri See {@link #encryptionKeyUri}.
     * @param encryptionIv See {@link #encryptionIv}.
     * @param byteRangeOffset See {@link #byteRangeOffset}.
     * @param byteRangeLength See {@link #byteRangeLength}.
     * @param hasGapTag See {@link #hasGapTag}.
     * @param parts The parts belonging to this segment.
     */
    public ParentSegment(
            String url,
            ParentSegment parent,
            String title,
            long durationUs,
            int relativeDiscontinuitySequence,
            long relativeStartTimeUs,
            DrmInitData drmInitData,
            String encryptionKeyUri,
            String encryptionIv,
            long byteRangeOffset,
            long byteRangeLength,
            boolean hasGapTag,
            List<Part> parts) {
      super(
              url,
              parent,
              durationUs,
              relativeDiscontinuitySequence,
              relativeStartTimeUs,
              drmInitData,
              encryptionKeyUri,
              encryptionIv,
              byteRangeOffset,
              byteRangeLength,
              hasGapTag);
      this.title = title;
      this.parts = ImmutableList.copyOf(parts);
    }

    /**
     * Returns a copy re-based to relativeStartTimeUs. Parts are laid end to end from that start:
     * with a start of 10000000 and parts of 2000000 and 3000000, the copies start at 10000000 and
     * 12000000. Every part takes the new discontinuity sequence.
     */
    public ParentSegment copyWithRelativeStart(
            long relativeStartTimeUs, int relativeDiscontinuitySequence) {
      List<Part> updatedParts = new ArrayList<>();
      long updatedRelativeStartTimeUs = relativeStartTimeUs;
      for (int i = 0; i < parts.size(); i++) {
        Part oldPart = parts.get(i);
        // The copied parts keep whatever parent they had. They are not pointed at the copy
        // returned below.
        updatedParts.add(oldPart.copyWithRelativeStart(
                updatedRelativeStartTimeUs, relativeDiscontinuitySequence));
        // The position advances by the old part's duration only, so the original parts' own start
        // times play no part in the copy.
        updatedRelativeStartTimeUs += oldPart.durationUs;
      }
      return new ParentSegment(
              url,
              parent,
              title,
              durationUs,
              relativeDiscontinuitySequence,
              relativeStartTimeUs,
              drmInitData,
              encryptionKeyUri,
              encryptionIv,
              byteRangeOffset,
              byteRangeLength,
              hasGapTag,
              updatedParts);
    }
  }


  /** Server control attributes. */
  public static final class ServerControl {


    public final long holdBackUs;

    public final boolean canBlockReload;

    public final long partHoldBackUs;

    public final long skipUntilUs;

    public final boolean canSkipDateRanges;

    /**
     * Creates an instance.
     *
     * @param holdBackUs See {@link #holdBackUs}.
     * @param canBlockReload See {@link #canBlockReload}.
     * @param partHoldBackUs See {@link #partHoldBackUs}.
     * @param skipUntilUs See {@link #skipUntilUs}.
     * @param canSkipDateRanges See {@link #canSkipDateRanges}.
     */
    public ServerControl(
            long holdBackUs,
            boolean canBlockReload,
            long partHoldBackUs,
            long skipUntilUs,
            boolean canSkipDateRanges) {
      this.holdBackUs = holdBackUs;
      this.canBlockReload = canBlockReload;
      this.partHoldBackUs = partHoldBackUs;
      this.skipUntilUs = skipUntilUs;
      this.canSkipDateRanges = canSkipDateRanges;
    }
  }


  /** The type of the playlist. */
  public final int playlistType;
  /** The start offset in microseconds, clamped to the playlist duration. */
  public final long startOffsetUs;
  /** The start time in microseconds. */
  public final long startTimeUs;

  public final boolean hasDiscontinuitySequence;
  /** Whether the requested start offset was non-negative. */
  public final boolean isStartOffsetPrecise;

  /**
   * copyWithStartTime always sets this to true.
   */
  public final boolean hasProgramDateTime;
  /** The playlist duration in microseconds. */
  public final long durationUs;
  /** The list of segments in the playlist. */
  public final List<ParentSegment> segments;
  /** The list of trailing parts belonging to playlist. */
  public final List<Part> trailingParts;
  /** The target duration in microseconds. */
  public final long targetDurationUs;
  /** The target part duration, in microseconds. */
  public final long partTargetDurationUs;
  /** The media sequence of the first segment in the playlist. */
  public final long mediaSequence;
  /** The version of the playlist. */
  public final int version;
  /** The discontinuity sequence number. */
  public final int discontinuitySequence;
  /** Whether the playlist has an end tag. */
  public final boolean hasEndTag;

  public final boolean hasPartialSegments;
  /** The drm information to apply when decrypting content of the playlist. */
  public final DrmInitData drmInitData;
  /** Server control attributes. */
  public final ServerControl serverControl;
  /** Playlist rendition reports for playlists. */
  public final Map<Uri, RenditionReport> renditionReports;


  /**
   * Creates an instance.
   *
   * @param playlistType See {@link #playlistType}.
   * @param baseUri See {@link #baseUri}.
   * @param tags See {@link #tags}.
   * @param startOffsetUs See {@link #startOffsetUs}.
   * @param hasDiscontinuitySequence See {@link HlsMediaPlaylist#hasDiscontinuitySequence}.
   * @param startTimeUs See {@link #startTimeUs}.
   * @param hasProgramDateTime See {@link #hasProgramDateTime}.
   * @param discontinuitySequence See {@link #discontinuitySequence}.
   * @param mediaSequence See {@link #mediaSequence}.
   * @param version See {@link #version}.
   * @param targetDurationUs See {@link #targetDurationUs}.
   * @param partTargetDurationUs See {@link #partTargetDurationUs}.
   * @param hasIndependentSegments See {@link #hasIndependentSegments}.
   * @param hasEndTag See {@link #hasEndTag}.
   * @param hasPartialSegments See {@link #hasPartialSegments}.
   * @param drmInitData See {@link #drmInitData}.
   * @param segments See {@link #segments}.
   * @param trailingParts See {@link #trailingParts}.
   * @param serverControl See {@link #serverControl}.
   * @param renditionReports See {@link #renditionReports}.
   */
  public HlsMediaPlaylist(
          int playlistType,
          String baseUri,
          List<String> tags,
          long startOffsetUs,
          boolean hasDiscontinuitySequence,
          long startTimeUs,
          boolean hasProgramDateTime,
          int discontinuitySequence,
          long mediaSequence,
          int version,
          long targetDurationUs,
          long partTargetDurationUs,
          boolean hasIndependentSegments,
          boolean hasEndTag,
          boolean hasPartialSegments,
          DrmInitData drmInitData,
          List<ParentSegment> segments,
          List<Part> trailingParts,
          ServerControl serverControl,
          Map<Uri, RenditionReport> renditionReports) {
    super(baseUri, tags, hasIndependentSegments);
    this.playlistType = playlistType;
    this.startTimeUs = startTimeUs;
    this.hasDiscontinuitySequence = hasDiscontinuitySequence;
    this.hasProgramDateTime = hasProgramDateTime;
    this.discontinuitySequence = discontinuitySequence;
    this.mediaSequence = mediaSequence;
    this.version = version;
    this.targetDurationUs = targetDurationUs;
    this.partTargetDurationUs = partTargetDurationUs;
    this.hasEndTag = hasEndTag;
    this.hasPartialSegments = hasPartialSegments;
    this.drmInitData = drmInitData;
    this.segments = ImmutableList.copyOf(segments);
    this.trailingParts = ImmutableList.copyOf(trailingParts);
    this.renditionReports = ImmutableMap.copyOf(renditionReports);

    // durationUs must be set before startOffsetUs below, because that offset is clamped against
    // it. Trailing parts take precedence over full segments: with a last part starting at 8000000
    // and lasting 1000000, the duration is 9000000. With neither, it is 0.
    if (!trailingParts.isEmpty()) {
      Part lastPart = Iterables.getLast(trailingParts);
      durationUs = lastPart.relativeStartTimeUs + lastPart.durationUs;
    } else if (!segments.isEmpty()) {
      ParentSegment last = Iterables.getLast(segments);
      durationUs = last.relativeStartTimeUs + last.durationUs;
    } else {
      durationUs = 0;
    }
    // -9223372036854775807 is passed through unchanged. A non-negative offset is capped at the
    // duration; a negative one counts back from the end and is floored at 0. With a duration of
    // 10000000, 12000000 gives 10000000, -3000000 gives 7000000, and -15000000 gives 0.
    this.startOffsetUs =
            startOffsetUs != -9223372036854775807L
                    ? (startOffsetUs >= 0
                            ? Math.min(durationUs, startOffsetUs)
                            : Math.max(0L, durationUs + startOffsetUs))
                    : -9223372036854775807L;
    // This uses the raw argument, not the clamped value, so a negative offset and the value
    // -9223372036854775807 both give false.
    this.isStartOffsetPrecise = startOffsetUs >= 0;
    this.serverControl = serverControl;
  }

  /**
   * Stream keys are ignored; this instance is returned unchanged.
   */
  @Override
  public HlsMediaPlaylist copy(List<com.google.android.exoplayer2.offline.StreamKey> streamKeys) {
    return this;
  }

  /**
   * Returns a new instance with an updated {@link #startTimeUs} and {@code
   * discontinuitySequence}.
   */
  public HlsMediaPlaylist copyWithStartTime(long startTimeUs, int discontinuitySequence) {
    // The stored, already clamped startOffsetUs goes back into the constructor. That value is
    // non-negative unless it is -9223372036854775807, so a copy of a playlist built with a
    // negative offset reports isStartOffsetPrecise as true. The same segment and part lists are
    // passed in, and their relative start times are not changed.
    return new HlsMediaPlaylist(
            playlistType,
            baseUri,
            tags,
            startOffsetUs,
            hasDiscontinuitySequence,
            startTimeUs,
            /* hasProgramDateTime= */ true,
            discontinuitySequence,
            mediaSequence,
            version,
            targetDurationUs,
            partTargetDurationUs,
            hasIndependentSegments,
            hasEndTag,
            hasPartialSegments,
            drmInitData,
            segments,
            trailingParts,
            serverControl,
            renditionReports);
  }

  /**
   * Returns a copy of this playlist with {@link #hasEndTag} set, or this playlist if it already
   * has it.
   */
  public HlsMediaPlaylist copyWithEndTag() {
    // As in copyWithStartTime, the clamped startOffsetUs is passed back in, so a negative original
    // offset becomes precise in the copy.
    return hasEndTag
            ? this
            : new HlsMediaPlaylist(
            playlistType,
            baseUri,
            tags,
            startOffsetUs,
            hasDiscontinuitySequence,
            startTimeUs,
            hasProgramDateTime,
            discontinuitySequence,
            mediaSequence,
            version,
            targetDurationUs,
            partTargetDurationUs,
            hasIndependentSegments,
            /* hasEndTag= */ true,
            hasPartialSegments,
            drmInitData,
            segments,
            trailingParts,
            serverControl,
            renditionReports);
  }

  /** Returns the end time of the playlist in microseconds. */
  public long getEndTimeUs() {
    // Both values are in microseconds, and durationUs already includes any trailing parts. With
    // startTimeUs 5000000 and durationUs 9000000, this returns 14000000.
    return startTimeUs + durationUs;
  }

  /**
   * The checks run in order. A null other counts as older. Then the higher media sequence wins,
   * then more segments, then more trailing parts, and finally gaining an end tag. Only the first
   * difference found matters, so a higher media sequence wins even with fewer segments.
   */
  public boolean isNewerThan(HlsMediaPlaylist other) {
    if (other == null || mediaSequence > other.mediaSequence) {
      return true;
    }
    if (mediaSequence < other.mediaSequence) {
      return false;
    }
    int segmentCountDifference = segments.size() - other.segments.size();
    if (segmentCountDifference != 0) {
      return segmentCountDifference > 0;
    }
    int trailingPartsDifference = trailingParts.size() - other.trailingParts.size();
    if (trailingPartsDifference != 0) {
      return trailingPartsDifference > 0;
    }
    // If every earlier check is equal, this is newer only when it has the end tag and other does
    // not. Identical playlists give false.
    return hasEndTag && !other.hasEndTag;
  }
}
