// Stand-in for the track output the code names b0_2 (ExoPlayer's TrackOutput under its build's
// short name, not served here): e = format, a = sampleData, f = sampleMetadata (the last argument
// is the encryption data, always null here).
package a0;

import v.u1_2;
import v1.e0_2;

public interface b0_2 {
    void e(u1_2 format);

    void a(e0_2 data, int length);

    void f(long timeUs, int flags, int size, int offset, Object cryptoData);
}
