package app.rtsp.payload;

import com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat;

public final class PayloadReaderFactory {




    /** Returns the payload reader for the track's MIME type, or null if it is not supported. */
    public PayloadReader createPayloadReader(RtpPayloadFormat mediaDescription) {
        switch (com.google.android.exoplayer2.util.Assertions.checkNotNull(mediaDescription.format.sampleMimeType)) {
            case "audio/ac3":
                return new Ac3PayloadReader(mediaDescription);
            case "video/avc":
                return new H264PayloadReader(mediaDescription);
            case "audio/mp4a-latm":
                return new Mp4aLatmPayloadReader(mediaDescription);
            // Callers must handle null, because unsupported track types are reported by a null
            // reader rather than by an exception.
            default:
                return null;
        }
    }



}
