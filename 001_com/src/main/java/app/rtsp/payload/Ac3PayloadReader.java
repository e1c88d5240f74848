package app.rtsp.payload;

import a0.b0_2;
import a0.k_2;

import com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat;

import v1.d0_2;
import v1.e0_2;
import v1.z0_2;

/**
 * Writes whole frames one per sample. Fragments are collected until a type 3 packet with the
 * marker bit set closes the sample.
 */
public final class Ac3PayloadReader implements PayloadReader {

    private final d0_2 bitArray;
    private final RtpPayloadFormat trackDescription;

    private b0_2 trackOutput;
    private long firstReceivedTimeUs;
    private int bufferedSize;
    private long bufferedTimestamp;
    private long seekTimeUs;

    public Ac3PayloadReader(RtpPayloadFormat trackDescription) {
        this.trackDescription = trackDescription;
        bitArray = new d0_2();
        // This value means no first packet has arrived yet. onFirstPacket compares against it
        // before storing the real timestamp.
        firstReceivedTimeUs = -9223372036854775807L;
    }

    @Override
    public void seek(long firstReceivedTimeUs, long timeUs) {
        this.firstReceivedTimeUs = firstReceivedTimeUs;
        seekTimeUs = timeUs;
    }

    @Override
    public void consume(e0_2 data, long timestamp, int sequenceNumber, boolean rtpMarker) {

        // The low two bits select the frame type: 0 is whole frames, 1 or 2 is an initial
        // fragment, 3 is a continuation. The second value is the frame count.
        int frameType = data.D() & 0x03;
        int framesInData = data.D() & 0xFF;

        // Computed once per packet, so every frame in an aggregate starts from this time.
        long timeUs =
                toSampleTimeUs(seekTimeUs, timestamp, firstReceivedTimeUs, trackDescription.b);
        switch (frameType) {
            case 0:
                // Whole frames end any pending fragment, which is written first with its own
                // timestamp.
                flushIfBuffered();
                if (framesInData == 1) {
                    consumeSingle(data, timeUs);
                } else {
                    consumeAggregate(data, framesInData, timeUs);
                }
                break;
            case 1:
            case 2:
                // An initial fragment starts a new frame, so the pending one is written first.
                flushIfBuffered();
            case 3: // fall through; fragment data is appended
                appendPayload(data, rtpMarker, frameType, timeUs);
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(frameType));
        }
    }

    private void flushIfBuffered() {
        if (bufferedSize > 0) {
            outputBuffered();
        }
    }

    private void appendPayload(
            e0_2 data, boolean rtpMarker, int frameType, long timeUs) {
        int length = data.a();
        v1.a_2.e(trackOutput).a(data, length);
        bufferedSize += length;
        // A fragmented sample takes the timestamp of the last fragment appended to it.
        bufferedTimestamp = timeUs;

        // Only a continuation with the marker closes the sample. An initial fragment stays
        // buffered until a later packet flushes it.
        if (rtpMarker && frameType == 3) {
            outputBuffered();
        }
    }

    private void outputBuffered() {
        z0_2.j(trackOutput).f(
                bufferedTimestamp,
                1,
                bufferedSize,
                0,
                /* encryptionData= */ null);
        // Reset so that flushIfBuffered never writes an empty sample.
        bufferedSize = 0;
    }

    private void consumeAggregate(e0_2 data, int framesInData, long timeUs) {
        bitArray.n(data.d());
        bitArray.s(2);
        for (int i = 0; i < framesInData; i++) {
            x.b_2.b_3 frame = x.b_2.e(bitArray);
            v1.a_2.e(trackOutput).a(data, frame.e);
            z0_2.j(trackOutput)
                    .f(timeUs, 1, frame.e, 0, /* encryptionData= */ null);
            // Integer division drops any remainder on each frame. For example, 1536 and 48000
            // advance exactly 32000 us.
            timeUs += (frame.f * 1_000_000L) / frame.c;
            bitArray.s(frame.e);
        }
    }

    private void consumeSingle(e0_2 data, long timeUs) {
        int bytesToWrite = data.a();
        v1.a_2.e(trackOutput).a(data, bytesToWrite);
        z0_2.j(trackOutput).f(
                timeUs,
                1,
                bytesToWrite,
                0,
                /* encryptionData= */ null);
    }

    @Override
    public void onFirstPacket(long rtpTimestamp, int nextSequenceNumber) {
        v1.a_2.f(firstReceivedTimeUs == -9223372036854775807L);
        firstReceivedTimeUs = rtpTimestamp;
    }

    @Override
    public void createTracks(k_2 extractorOutput, int trackId) {
        this.trackOutput = extractorOutput.e(trackId, 1);
        trackOutput.e(trackDescription.c);
    }

    /**
     * Returns a corresponding sample timestamp given an RTP timestamp.
     *
     * @param timeBaseUs The time base in microseconds.
     * @param rtpTimestamp The RTP timestamp in the same scale as {@code rtpTimestampOffset}.
     * @param rtpTimestampOffset The RTP timestamp corresponding to the time base.
     * @param clockRate The clock rate of the stream, in Hz.
     * @return The corresponding sample timestamp, in microseconds.
     */
    private static long toSampleTimeUs(
            long timeBaseUs, long rtpTimestamp, long rtpTimestampOffset, int clockRate) {
        long elapsedTime = rtpTimestamp - rtpTimestampOffset;
        // Elapsed ticks are scaled by 1,000,000 / clockRate. For example, 96000 ticks at 48000 Hz
        // add 2,000,000 us to the base.
        return timeBaseUs + z0_2.M0(
                elapsedTime, 1000000L, clockRate);
    }
}
