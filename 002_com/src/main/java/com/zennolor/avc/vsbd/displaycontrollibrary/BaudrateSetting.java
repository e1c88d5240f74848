/*
 * Builds the message that sets a baud rate by appending the mode number after "G$E:B", and maps
 * any reply starting with "G$E" to "OK", otherwise "NG".
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

import android.util.Log;

public class BaudrateSetting extends CommandFunction {
	public byte[] setSetData(int mode) {
		int setDataSize = 53;

		CreateMsgData msgData = new CreateMsgData(setDataSize);
		msgData.seekIndex(PARAM3);
		// 0x08 counts 0x02, the five characters of "G$E:B", one mode digit and 0x03.
		msgData.setParamLong(0x08);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("G$E:B");
		msgData.setParamString(String.valueOf(mode));
		msgData.setParamByte((byte)0x03);

		return msgData.getAllData();
	}

	public String replyString(byte[] rplbuff) {
		String rpl = new String(rplbuff);
		
		// Logs characters 1 and 2 of the reply. The Math.min bounds keep substring from throwing
		// on replies shorter than three characters.
		Log.d("DomainSocketTest", rpl.substring(Math.min(1, rpl.length()), Math.min(3, rpl.length())));
		String rpl2 = "NG";

		if (rpl.startsWith("G$E")) {
			rpl2 = "OK";
		}

		return rpl2;
	}
}
