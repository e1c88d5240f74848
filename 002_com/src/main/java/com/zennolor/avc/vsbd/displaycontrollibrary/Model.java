/*
 * Builds the "QID" query and returns the text after the first colon of a reply whose first field
 * is "QID", otherwise "Error".
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class Model extends CommandFunction {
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
		String rpl = new String(rplbuff);
		String rpl2 = "Error";

		if (getRequest()) {
			// With limit 0, trailing empty fields are dropped, so "QID:" yields one field and
			// gives "Error". Only pmenu[1] is kept, so "QID:A:B" gives "A".
			String[] pmenu = rpl.split(":", 0);
			
			if (pmenu.length > 1 && pmenu[0].equals("QID")) {
				rpl2 = pmenu[1];
			}
		}

		return rpl2;
	}
}
