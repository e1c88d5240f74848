// Stand-in for the stream key the code names e_2 (ExoPlayer's StreamKey under its build's short
// name, not served here): c = groupIndex, d = streamIndex.
package w0;

public class e_2 {
    public int c;
    public int d;
}
