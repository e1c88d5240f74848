// Stand-in for the player interface the code names w2 (ExoPlayer's Player under its build's
// short name, not served here): only its listener, d_2.
package v;

public class w2 {
    /** Player.Listener: N = onPlaybackStateChanged, h0 = onPlayerError. */
    public interface d_2 {
        default void N(int state) {
        }

        default void h0(s2 error) {
        }
    }
}
