// Stand-in for the playback error type the code names s2 (ExoPlayer's PlaybackException under
// its build's short name, not served here).
package v;

public class s2 extends Exception {
    public s2(String message, Throwable cause) {
        super(message, cause);
    }
}
