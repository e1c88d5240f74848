// Stand-in for the media player engine the code names z_2 (its build's short name for ExoPlayer,
// not served here): only the members the code calls. It plays nothing and tells its listener
// nothing; its position stays 0, so the engine's stall check moves on to the next item.
package v;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

public class z_2 {
    /** The player's builder (ExoPlayer.Builder); e() builds. */
    public static class b_2 {
        public b_2(Context context) {
        }

        public z_2 e() {
            return new z_2();
        }
    }

    /** The video size k() gives: b width, c height. */
    public static class Size {
        public int b;
        public int c;
    }

    /** addListener */
    public void o(w2.d_2 listener) {
    }

    /** setVolume */
    public void d(float volume) {
    }

    /** setMediaItem */
    public void i(c2_2 item) {
    }

    /** setRepeatMode */
    public void a(int repeatMode) {
    }

    /** play */
    public void e() {
    }

    /** setVideoSurface */
    public void f(Surface surface) {
    }

    /** setVideoSurfaceHolder */
    public void p(SurfaceHolder holder) {
    }

    /** getVideoSize */
    public Size k() {
        return new Size();
    }

    public void prepare() {
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void stop() {
    }

    public void release() {
    }
}
