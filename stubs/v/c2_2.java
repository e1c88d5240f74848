// Stand-in for the media item type the code names c2_2 (ExoPlayer's MediaItem under its build's
// short name, not served here): e(uri) makes one.
package v;

public class c2_2 {
    public final String uri;

    private c2_2(String uri) {
        this.uri = uri;
    }

    /** fromUri */
    public static c2_2 e(String uri) {
        return new c2_2(uri);
    }
}
