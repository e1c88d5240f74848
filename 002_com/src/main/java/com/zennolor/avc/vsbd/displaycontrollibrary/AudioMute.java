/*
 * Builds the framed messages that set or query audio mute and turns the reply body into a short
 * status word. DisplayControl picks setSetData or setReqData by getRequest() and later hands the
 * reply body to replyString.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class AudioMute extends CommandFunction {
	public byte[] setSetData(int mode) {
		int setDataSize = 51;

		CreateMsgData msgData = new CreateMsgData(setDataSize);
		msgData.seekIndex(PARAM3);
		// 0x07 equals the framed bytes written below: 0x02, five characters such as "AMT:0", then
		// 0x03. 51 is ADDITIONAL (44) plus those 7.
		msgData.setParamLong(0x07);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		// A mode other than 0 or 1 writes no characters, so only the two frame bytes follow while
		// the count stays 7.
		if (mode == 0) {
			msgData.setParamString("AMT:0");
		} else if (mode == 1) {
			msgData.setParamString("AMT:1");
		} else {
			msgData.setParamString("");
		}
		msgData.setParamByte((byte)0x03);

		return msgData.getAllData();
	}
	
	public byte[] setReqData(int mode) {
		int setDataSize = 49;

		CreateMsgData msgData = new CreateMsgData(setDataSize);
		msgData.seekIndex(PARAM3);
		// 0x05 counts 0x02, the three characters "QAM" and 0x03.
		msgData.setParamLong(0x05);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("QAM");
		msgData.setParamByte((byte)0x03);

		return msgData.getAllData();
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = new String(rplbuff);
		String rpl2 = "Error";

		// The whole body must match: a query expects "QAM:0" or "QAM:1" and a set expects the bare
		// "AMT". Any other text gives "Error".
		if (getRequest()) {
			if (rpl.equals("QAM:0")) {
				rpl2 = "Off";
			} else if (rpl.equals("QAM:1")) {
				rpl2 = "On";
			}
		} else {
			if (rpl.equals("AMT")) {
				rpl2 = "OK";
			}
		}

		return rpl2;
	}
}
