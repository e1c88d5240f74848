// Stand-in for the AC-3 helper the code names b_2 (ExoPlayer's Ac3Util under its build's short
// name, not served here): e = parseAc3SyncframeInfo, which is not served, so it throws.
package x;

import v1.d0_2;

public final class b_2 {
    /** Ac3Util.SyncFrameInfo: e = frameSize, f = sampleCount, c = sampleRate. */
    public static final class b_3 {
        public int c;
        public int e;
        public int f;
    }

    public static b_3 e(d0_2 data) {
        throw new UnsupportedOperationException("AC-3 parsing is not served here");
    }
}
