package app.rtsp.payload;

import a0.k_2;

import v.o2;

import v1.e0_2;

/**
 * Implementations receive one packet payload per consume call, along with its timestamp, sequence
 * number and marker bit.
 */
public interface PayloadReader {

    void seek(long rtpTimestamp, long semFirstPtsUs);

    void consume(
            e0_2 data,
            long rtpTimestamp,
            int sequenceNumber,
            boolean rtpMarker)
            throws o2;

    void onFirstPacket(
            long firstReceivedTimestamp, int nextSequenceNumber);

    void createTracks(k_2 extractorOutput, int trackId);

}
