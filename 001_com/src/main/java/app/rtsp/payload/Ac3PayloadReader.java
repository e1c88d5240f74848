/*
 * Turns RTP packets carrying AC-3 audio into samples on an ExoPlayer track. Each payload starts
 * with a frame-type byte and a frame-count byte; type 0 packets hold whole frames, written at
 * once, while types 1 to 3 are fragments streamed into the track and committed as one sample
 * later. createTracks must run before consume, and timestamps count from the first RTP timestamp
 * set by onFirstPacket or seek.
 */
package app.rtsp.payload;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.audio.Ac3Util;

import com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class Ac3PayloadReader implements PayloadReader {

    private final ParsableBitArray bitArray;
    private final RtpPayloadFormat trackDescription;

    private TrackOutput trackOutput;
    /**
     * Starts at a sentinel meaning no first timestamp yet; onFirstPacket asserts it is still the
     * sentinel.
     */
    private long firstReceivedTimeUs;
    /**
     * Bytes already streamed to the track for the frame being reassembled but not yet committed.
     */
    private int bufferedSize;
    private long bufferedTimestamp;
    private long seekTimeUs;

    public Ac3PayloadReader(RtpPayloadFormat trackDescription) {
        this.trackDescription = trackDescription;
        bitArray = new ParsableBitArray();
        firstReceivedTimeUs = -9223372036854775807L;
    }

    @Override
    public void seek(long firstReceivedTimeUs, long timeUs) {
        this.firstReceivedTimeUs = firstReceivedTimeUs;
        seekTimeUs = timeUs;
    }

    @Override
    public void consume(ParsableByteArray data, long timestamp, int sequenceNumber, boolean rtpMarker) {

        // Reading both header bytes moves data past them, so later writes take only frame bytes.
        int frameType = data.readUnsignedByte() & 0x03;
        int framesInData = data.readUnsignedByte() & 0xFF;

        long timeUs =
                toSampleTimeUs(seekTimeUs, timestamp, firstReceivedTimeUs, trackDescription.clockRate);
        switch (frameType) {
            case 0:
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
            // Types 1 and 2 start a new fragmented frame and type 3 continues one; all append
            // their bytes.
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
            ParsableByteArray data, boolean rtpMarker, int frameType, long timeUs) {
        int length = data.bytesLeft();
        Assertions.checkNotNull(trackOutput).sampleData(data, length);
        bufferedSize += length;
        bufferedTimestamp = timeUs;

        // Only a marked type 3 packet commits the frame; otherwise it stays buffered until the
        // next type 0, 1 or 2 packet flushes it.
        if (rtpMarker && frameType == 3) {
            outputBuffered();
        }
    }

    private void outputBuffered() {
        Util.castNonNull(trackOutput).sampleMetadata(
                bufferedTimestamp,
                1,
                bufferedSize,
                0,
                /* encryptionData= */ null);
        bufferedSize = 0;
    }

    private void consumeAggregate(ParsableByteArray data, int framesInData, long timeUs) {
        // The bit reader covers the whole backing array, so skipping 2 bytes aligns it with data
        // after the header reads, assuming the payload begins at offset 0 of that array.
        bitArray.reset(data.getData());
        bitArray.skipBytes(2);
        for (int i = 0; i < framesInData; i++) {
            Ac3Util.SyncFrameInfo frame = Ac3Util.parseAc3SyncframeInfo(bitArray);
            Assertions.checkNotNull(trackOutput).sampleData(data, frame.frameSize);
            Util.castNonNull(trackOutput)
                    .sampleMetadata(timeUs, 1, frame.frameSize, 0, /* encryptionData= */ null);
            // Each frame is stamped one frame's duration after the previous, e.g. 1536 samples at
            // 48000 Hz adds 32000 µs.
            timeUs += (frame.sampleCount * 1_000_000L) / frame.sampleRate;
            bitArray.skipBytes(frame.frameSize);
        }
    }

    private void consumeSingle(ParsableByteArray data, long timeUs) {
        int bytesToWrite = data.bytesLeft();
        Assertions.checkNotNull(trackOutput).sampleData(data, bytesToWrite);
        Util.castNonNull(trackOutput).sampleMetadata(
                timeUs,
                1,
                bytesToWrite,
                0,
                /* encryptionData= */ null);
    }

    @Override
    public void onFirstPacket(long rtpTimestamp, int nextSequenceNumber) {
        Assertions.checkState(firstReceivedTimeUs == -9223372036854775807L);
        firstReceivedTimeUs = rtpTimestamp;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, int trackId) {
        this.trackOutput = extractorOutput.track(trackId, 1);
        trackOutput.format(trackDescription.format);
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
        // Scales the tick offset to microseconds, e.g. a 48000 Hz clock and 96000 ticks since the
        // first packet give 2000000 µs after the time base.
        long elapsedTime = rtpTimestamp - rtpTimestampOffset;
        return timeBaseUs + Util.scaleLargeTimestamp(
                elapsedTime, 1000000L, clockRate);
    }
}
