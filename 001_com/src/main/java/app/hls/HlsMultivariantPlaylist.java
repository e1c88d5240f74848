package app.hls;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.offline.StreamKey;

import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * Representation of a HLS master playlist.
 *
 */
public class HlsMultivariantPlaylist extends Playlist2 {

  /** An empty playlist. */
  public static final HlsMultivariantPlaylist EMPTY =
      new HlsMultivariantPlaylist(
          /* baseUri= */ "",
          /* tags= */ Collections.emptyList(),
          /* variants= */ Collections.emptyList(),
          /* audios= */ Collections.emptyList(),
          /* videos= */ Collections.emptyList(),
          /* subtitles= */ Collections.emptyList(),
          /* closedCaptions= */ Collections.emptyList(),
          /* muxedAudioFormat= */ null,
          /* muxedCaptionFormats= */ Collections.emptyList(),
          /* hasIndependentSegments= */ false,
          /* variableDefinitions= */ Collections.emptyMap(),
          /* sessionKeyDrmInitData= */ Collections.emptyList());

  /**
   * Filters variants, audios and subtitles by stream keys. Videos and closed captions come back
   * empty, while formats, variable definitions and DRM data are kept.
   */
  @Override
  public HlsMultivariantPlaylist copy(List<StreamKey> streamKeys) {
    return new HlsMultivariantPlaylist(
        baseUri,
        tags,
        filterByStreamKeys(variants, STREAM_KEY_GROUP_VARIANT, streamKeys),
        filterByStreamKeys(audios, STREAM_KEY_GROUP_AUDIO, streamKeys),
        /* videos= */ Collections.emptyList(),
        filterByStreamKeys(subtitles, STREAM_KEY_GROUP_SUBTITLE, streamKeys),
        /* closedCaptions= */ Collections.emptyList(),
        muxedAudioFormat,
        muxedCaptionFormats,
        hasIndependentSegments,
        variableDefinitions,
        sessionKeyDrmInitData);
  }

  /** Returns a playlist with a single variant with the given {@code uri}. */
  public static HlsMultivariantPlaylist fromSingleUrl(String uri) {
    // The single variant has no rendition groups. muxedCaptionFormats is null here, and the
    // constructor keeps it as null rather than wrapping it.
    return new HlsMultivariantPlaylist(
        /* baseUri= */ "",
        /* tags= */ Collections.emptyList(),
        /* variants= */ Collections.singletonList(HlsMultivariantPlaylist.Variant.fromUri(Uri.parse(uri))),
        /* audios= */ Collections.emptyList(),
        /* videos= */ Collections.emptyList(),
        /* subtitles= */ Collections.emptyList(),
        /* closedCaptions= */ Collections.emptyList(),
        /* muxedAudioFormat= */ null,
        /* muxedCaptionFormats= */ null,
        /* hasIndependentSegments= */ false,
        /* variableDefinitions= */ Collections.emptyMap(),
        /* sessionKeyDrmInitData= */ Collections.emptyList());
  }

  /**
   * These group values are matched against a stream key's groupIndex in filterByStreamKeys. The
   * key's streamIndex then selects the index within that list.
   */
  private static final int STREAM_KEY_GROUP_VARIANT = 0;
  private static final int STREAM_KEY_GROUP_AUDIO = 1;
  private static final int STREAM_KEY_GROUP_SUBTITLE = 2;

  /** A rendition belonging to a variant. */
  public static final class Variant {

    /** The variant's url. */
    public final Uri url;

    /** The format of the variant. */
    public final Format format;

    /** The video rendition group of this variant, or {@code null}. */
    public final String videoGroupId;

    /** The audio rendition group of this variant, or {@code null}. */
    public final String audioGroupId;

    /** The subtitle rendition group of this variant, or {@code null}. */
    public final String subtitleGroupId;

    /** The caption rendition group of this variant, or {@code null}. */
    public final String captionGroupId;

    /** Creates a variant from the {@link Uri} with a default {@link Format}. */
    public static Variant fromUri(Uri url) {
      // The default format is built with the string "0" and the MIME type "application/x-mpegURL".
      // No group ids are set.
      Format format =
          new Format.Builder()
              .setId("0")
              .setSampleMimeType("application/x-mpegURL")
              .build();
      return new Variant(
          url,
          format,
          /* videoGroupId= */ null,
          /* audioGroupId= */ null,
          /* subtitleGroupId= */ null,
          /* captionGroupId= */ null);
    }

    /**
     * Creates an instance.
     *
     * @param url See {@link #url}.
     * @param format The variant format.
     * @param videoGroupId See {@link #videoGroupId}.
     * @param audioGroupId See {@link #audioGroupId}.
     * @param subtitleGroupId See {@link #subtitleGroupId}.
     * @param captionGroupId See {@link #captionGroupId}.
     */
    public Variant(
            Uri url,
            Format format,
            String videoGroupId,
            String audioGroupId,
            String subtitleGroupId,
            String captionGroupId) {
      this.url = url;
      this.format = format;
      this.videoGroupId = videoGroupId;
      this.audioGroupId = audioGroupId;
      this.subtitleGroupId = subtitleGroupId;
      this.captionGroupId = captionGroupId;
    }

    /** Makes a copy of the current variant with the replacement format. */
    public Variant withFormat(Format format) {
      // Only the format changes; the URL and all four group ids are carried over.
      return new Variant(
          url, format, videoGroupId, audioGroupId, subtitleGroupId, captionGroupId);
    }
  }

  /** A rendition belonging to a rendition group. */
  public static final class Rendition {

    /** The rendition's url, or null if there is none. */
    public final Uri url;

    /** The format of the rendition. */
    public final Format format;

    /** The group to which the rendition belongs. */
    public final String groupId;

    /** The name of the rendition. */
    public final String name;

    /**
     * Creates an instance.
     *
     * @param url See {@link #url}.
     * @param format See {@link #format}.
     * @param groupId See {@link #groupId}.
     * @param name See {@link #name}.
     */
    public Rendition(Uri url, Format format, String groupId, String name) {
      this.url = url;
      this.format = format;
      this.groupId = groupId;
      this.name = name;
    }
  }

  /** All the URIs referenced by the playlist. */
  public final List<Uri> allUris;
  /** The variants in the playlist. */
  public final List<Variant> variants;
  /** The audio renditions in the playlist. */
  public final List<Rendition> audios;
  /** The video renditions in the playlist. */
  public final List<Rendition> videos;
  /** The subtitle renditions in the playlist. */
  public final List<Rendition> subtitles;
  /** The closed caption renditions in the playlist. */
  public final List<Rendition> closedCaptions;

  /** The format of the audio muxed in the variants. May be null if none specified. */
  public final Format muxedAudioFormat;
  /** The format of the closed captions in the variants. Null if none specified. */
  public final List<Format> muxedCaptionFormats;

  /** Variable definitions of the playlist. */
  public final Map<String, String> variableDefinitions;

  /** The session-wide DRM information. */
  public final List<DrmInitData> sessionKeyDrmInitData;

  /**
   * Creates a HLS master playlist.
   *
   * @param baseUri See {@link #baseUri}.
   * @param tags See {@link #tags}.
   * @param variants See {@link #variants}.
   * @param audios See {@link #audios}.
   * @param videos See {@link #videos}.
   * @param subtitles See {@link #subtitles}.
   * @param closedCaptions See {@link #closedCaptions}.
   * @param muxedAudioFormat See {@link #muxedAudioFormat}.
   * @param muxedCaptionFormats See {@link #muxedCaptionFormats}.
   * @param hasIndependentSegments See {@link #hasIndependentSegments}.
   * @param variableDefinitions See {@link HlsMultivariantPlaylist#variableDefinitions}.
   * @param sessionKeyDrmInitData See {@link HlsMultivariantPlaylist#sessionKeyDrmInitData}.
   */
  public HlsMultivariantPlaylist(
          String baseUri,
          List<String> tags,
          List<Variant> variants,
          List<Rendition> audios,
          List<Rendition> videos,
          List<Rendition> subtitles,
          List<Rendition> closedCaptions,
          Format muxedAudioFormat,
          List<Format> muxedCaptionFormats,
          boolean hasIndependentSegments,
          Map<String, String> variableDefinitions,
          List<DrmInitData> sessionKeyDrmInitData) {
    super(baseUri, tags, hasIndependentSegments);
    // allUris is computed once from the lists as passed. The other lists are wrapped with
    // Collections.unmodifiableList, which gives read-only views. Later changes to the caller's
    // lists show through those fields but not in allUris.
    this.allUris =
        Collections.unmodifiableList(collectUris(variants, audios, videos, subtitles, closedCaptions));
    this.variants = Collections.unmodifiableList(variants);
    this.audios = Collections.unmodifiableList(audios);
    this.videos = Collections.unmodifiableList(videos);
    this.subtitles = Collections.unmodifiableList(subtitles);
    this.closedCaptions = Collections.unmodifiableList(closedCaptions);
    this.muxedAudioFormat = muxedAudioFormat;
    // Null is allowed here and kept. Every other list and the map must be non-null, or building
    // this playlist throws.
    this.muxedCaptionFormats =
        muxedCaptionFormats != null ? Collections.unmodifiableList(muxedCaptionFormats) : null;
    this.variableDefinitions = Collections.unmodifiableMap(variableDefinitions);
    this.sessionKeyDrmInitData = Collections.unmodifiableList(sessionKeyDrmInitData);
  }

  /**
   * Appends each rendition URL not already in out, keeping first-seen order. Renditions without a
   * URL are skipped.
   */
  private static void addUrisFrom(List<Rendition> renditions, List<Uri> out) {
    for (int i = 0; i < renditions.size(); i++) {
      Uri renditionUri = renditions.get(i).url;
      if (renditionUri != null && !out.contains(renditionUri)) {
        out.add(renditionUri);
      }
    }
  }

  /**
   * Keeps the item at index i when some stream key has groupIndex equal to triggeredGroupType and
   * streamIndex equal to i. Order follows the playlist, and each item is added at most once even
   * with duplicate keys. For variants [A, B, C] and keys (0, 2) and (0, 0), the result is [A, C].
   */
  private static <T> List<T> filterByStreamKeys(
      List<T> playlistUrls, int triggeredGroupType, List<StreamKey> streamKeys) {
    // The capacity is only a size hint; the result can be shorter.
    List<T> filteredPlaylistUrls = new ArrayList<>(streamKeys.size());
    for (int i = 0; i < playlistUrls.size(); i++) {
      T playlistUrl = playlistUrls.get(i);
      for (int j = 0; j < streamKeys.size(); j++) {
        StreamKey streamKey = streamKeys.get(j);
        if (streamKey.groupIndex == triggeredGroupType && streamKey.streamIndex == i) {
          filteredPlaylistUrls.add(playlistUrl);
          break;
        }
      }
    }
    return filteredPlaylistUrls;
  }

  /**
   * Variant URLs come first, then renditions in the order audios, videos, subtitles, closed
   * captions. Duplicates keep their first position. Unlike rendition URLs, a null variant URL is
   * not skipped and is collected once.
   */
  private static List<Uri> collectUris(
          List<Variant> variants, List<Rendition> audios, List<Rendition> videos,
          List<Rendition> subtitles, List<Rendition> closedCaptions) {
    ArrayList<Uri> uris = new ArrayList<>();
    for (int i = 0; i < variants.size(); i++) {
      Uri uri = variants.get(i).url;
      if (!uris.contains(uri)) {
        uris.add(uri);
      }
    }
    addUrisFrom(audios, uris);
    addUrisFrom(videos, uris);
    addUrisFrom(subtitles, uris);
    addUrisFrom(closedCaptions, uris);
    return uris;
  }
}
