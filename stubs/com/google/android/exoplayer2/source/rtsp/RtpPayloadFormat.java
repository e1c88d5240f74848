// Stand-in for ExoPlayer's RtpPayloadFormat (its fields under its build's short names; not served
// here): b = clockRate, c = format.
package com.google.android.exoplayer2.source.rtsp;

import v.u1_2;

public final class RtpPayloadFormat {
    public int b;
    public u1_2 c;
}
