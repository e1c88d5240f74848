/*
 * Builds the "POF" set message and reports "OK" only when the reply body is exactly "POF"; the
 * query branch always returns "NG".
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class PowerOff extends CommandFunction {
	public byte[] setSetData(int mode) {
		int setDataSize = 49;

		CreateMsgData msgData = new CreateMsgData( setDataSize );
		msgData.seekIndex(PARAM3);
		// 0x05 counts 0x02, "POF" and 0x03, and the 49-byte size is ADDITIONAL (44) plus those 5.
		msgData.setParamLong(0x05);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("POF");
		msgData.setParamByte((byte)0x03);
		        
		return msgData.getAllData();		
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = new String(rplbuff);
		String rpl2 = "Error";
		
		if (getRequest()) {
			rpl2 = "NG";
		} else {
			if (rpl.equals("POF")) {
				rpl2 = "OK";
			}
		}

		return rpl2;
	}
}
