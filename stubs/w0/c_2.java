// Stand-in for the manifest interface the code names c_2 (ExoPlayer's FilterableManifest under its
// build's short name, not served here): a(keys) = copy(List<StreamKey>).
package w0;

import java.util.List;

public interface c_2<T> {
    /** copy */
    T a(List<e_2> streamKeys);
}
