/*
 * Builds the "QPW" query and maps a reply body of "QPW:1" to "ON" and "QPW:0" to "OFF". Any other
 * text gives "Error", and a set-mode call gives "NG".
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class PowerStatus extends CommandFunction {
	public byte[] setReqData(int mode) {
		int setDataSize = 49;

		CreateMsgData msgData = new CreateMsgData( setDataSize );
		msgData.seekIndex(PARAM3);
		// 0x05 counts 0x02, "QPW" and 0x03; 49 is ADDITIONAL (44) plus 5.
		msgData.setParamLong(0x05);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("QPW");
		msgData.setParamByte((byte)0x03);
		        
		return msgData.getAllData();
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = new String(rplbuff);
		String rpl2 = "Error";

		if (getRequest()) {
			if (rpl.equals("QPW:1")) {
				rpl2 = "ON";
			} else if (rpl.equals("QPW:0")) {
				rpl2 = "OFF";
			}
		} else {
			rpl2 = "NG";
		}

		return rpl2;
	}
}
