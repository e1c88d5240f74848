// Stand-in for ExoPlayer's RtpPayloadFormat (its RTSP module is not served here): only the two
// fields the code reads, clockRate and format.
package com.google.android.exoplayer2.source.rtsp;

import com.google.android.exoplayer2.Format;

/**
 * Fields are mutable here, while ExoPlayer's are final and set through its constructor.
 */
public final class RtpPayloadFormat {
    public int clockRate;
    public Format format;
}
