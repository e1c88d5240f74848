/*
 * Builds the same "QID" query that Model sends, but replyString ignores the reply and always
 * returns "AF1".
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class DisplayName extends CommandFunction {
	public byte[] setReqData(int mode) {
		int setDataSize = 49;

		CreateMsgData msgData = new CreateMsgData( setDataSize );
		msgData.seekIndex(PARAM3);
		msgData.setParamLong(0x05);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("QID");
		msgData.setParamByte((byte)0x03);
		        
		return msgData.getAllData();		
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = "AF1";
		
		return rpl;
	}
}
