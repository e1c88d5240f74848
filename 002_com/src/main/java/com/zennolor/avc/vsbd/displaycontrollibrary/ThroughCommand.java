/*
 * Builds a pass-through command by wrapping raw text in STX (0x02) and ETX (0x03) after the fixed
 * header, and turns a reply back into text.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

/**
 * A command whose text is given as it is: framed with STX and ETX like the other commands, with
 * the framed length at PARAM3 as most of them give it, and answered with the reply's text.
 */
public class ThroughCommand extends CommandFunction {
	public byte[] setSetData(String command) {
		// The size is the ADDITIONAL header plus the text plus two frame bytes. For "ABC", PARAM3
		// holds 5 and the text sits between the two frame bytes.
		CreateMsgData msgData = new CreateMsgData(ADDITIONAL + command.length() + 2);
		msgData.seekIndex(PARAM3);
		msgData.setParamLong(command.length() + 2);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString(command);
		msgData.setParamByte((byte)0x03);

		return msgData.getAllData();
	}

	public String replyString(byte[] rplbuff) {
		// Decodes the whole buffer with the platform default charset, including any frame bytes it
		// contains.
		return new String(rplbuff);
	}
}
