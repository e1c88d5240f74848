/*
 * Contract for per-track RTP payload readers: createTracks binds the output, onFirstPacket and
 * seek set the timestamp base, and consume writes each packet's payload as track samples and may
 * throw ParserException.
 */
package app.rtsp.payload;

import com.google.android.exoplayer2.extractor.ExtractorOutput;

import com.google.android.exoplayer2.ParserException;

import com.google.android.exoplayer2.util.ParsableByteArray;

public interface PayloadReader {

    void seek(long rtpTimestamp, long semFirstPtsUs);

    void consume(
            ParsableByteArray data,
            long rtpTimestamp,
            int sequenceNumber,
            boolean rtpMarker)
            throws ParserException;

    void onFirstPacket(
            long firstReceivedTimestamp, int nextSequenceNumber);

    void createTracks(ExtractorOutput extractorOutput, int trackId);

}
