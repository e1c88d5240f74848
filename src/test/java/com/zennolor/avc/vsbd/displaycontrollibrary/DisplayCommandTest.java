package com.zennolor.avc.vsbd.displaycontrollibrary;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The messages the display control daemon receives for power on, power off and a raw command. */
public class DisplayCommandTest {
    @Test
    public void powerOffAndThroughCommandFrames() {
        byte[] on = new PowerOn().setSetData(0);
        assertEquals(49, on.length);
        // PARAM3 (offset 12), little-endian; the text sits between STX and ETX at offset 44.
        assertEquals(5, on[12] | on[13] << 8 | on[14] << 16 | on[15] << 24);
        assertEquals("\u0002PON\u0003", new String(Arrays.copyOfRange(on, 44, 49)));
        assertEquals("\u0002POF\u0003", new String(Arrays.copyOfRange(new PowerOff().setSetData(0), 44, 49)));

        byte[] through = new ThroughCommand().setSetData("AVL:020");
        assertEquals(9, through[12]);
        assertEquals("\u0002AVL:020\u0003", new String(Arrays.copyOfRange(through, 44, through.length)));
        assertEquals("QAV:020", new ThroughCommand().replyString("QAV:020".getBytes()));
    }

    /** The length field at PARAM3 counts the framed bytes, STX to ETX, of each command. */
    @Test
    public void lengthFieldCountsTheFramedText() {
        for (byte[] message : new byte[][] {new PowerOff().setSetData(0), new PowerStatus().setReqData(0),
                new Model().setReqData(0), new DisplayName().setReqData(0), new Volume().setReqData(0)}) {
            int end = 44;
            while (message[end] != 3) end++;
            assertEquals(new String(message, 45, end - 45), end - 44 + 1, message[12]);
        }
    }

    /** A query reply without a value is an error, not an exception in the worker. */
    @Test
    public void queryRepliesWithoutValue() {
        Model model = new Model();
        model.setRequest(true);
        assertEquals("AB", model.replyString("QID:AB:C".getBytes()));
        assertEquals("Error", model.replyString("QID:".getBytes()));
        Volume volume = new Volume();
        volume.setRequest(true);
        assertEquals("Error", volume.replyString("QAV:".getBytes()));
    }
}
