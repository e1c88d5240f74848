package app.hls;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * parse receives the multivariant playlist and the previous snapshot of the playlist being parsed.
 * createEmptyLoadable takes neither.
 */
public interface PlaylistParser {

    /**
     * Returns a {@link ParsingLoadable.Parser} for {@link Playlist2} instances.
     *
     *
     * @param masterPlaylist Master playlist of the playlist being parsed.
     * @param oldPlaylist Previous snapshot of the playlist being parsed.
     */
    ParsingLoadable.Parser<Playlist2> parse(
            HlsMultivariantPlaylist masterPlaylist, HlsMediaPlaylist oldPlaylist);

    /** Returns a {@link ParsingLoadable.Parser} that needs no other playlist. */
    ParsingLoadable.Parser<Playlist2> createEmptyLoadable();
}
