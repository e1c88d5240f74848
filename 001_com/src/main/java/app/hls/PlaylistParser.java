package app.hls;

import u1.k0_2;

/**
 * parse receives the multivariant playlist and the previous snapshot of the playlist being parsed.
 * createEmptyLoadable takes neither.
 */
public interface PlaylistParser {

    /**
     * Returns a {@link k0_2.a_2} for {@link Playlist2} instances.
     *
     *
     * @param masterPlaylist Master playlist of the playlist being parsed.
     * @param oldPlaylist Previous snapshot of the playlist being parsed.
     */
    k0_2.a_2<Playlist2> parse(
            HlsMultivariantPlaylist masterPlaylist, HlsMediaPlaylist oldPlaylist);

    /** Returns a {@link k0_2.a_2} that needs no other playlist. */
    k0_2.a_2<Playlist2> createEmptyLoadable();
}
