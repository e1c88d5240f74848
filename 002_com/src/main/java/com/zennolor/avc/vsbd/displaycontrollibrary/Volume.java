/*
 * Builds messages that set the volume as a three-digit value after "AVL:" or query it with "QAV",
 * and turns a query reply "QAV:n" into the number n as text.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class Volume extends CommandFunction {
	public byte[] setSetData(int mode) {
		int setDataSize = 53;

		CreateMsgData msgData = new CreateMsgData(setDataSize);
		msgData.seekIndex(PARAM3);
		msgData.setParamLong(0x09);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("AVL:");
		// %03d pads 7 to "007", giving the nine framed bytes that 0x09 counts and the 53-byte size
		// (44 + 9) holds. Values above 100 send "AVL:" with no digits.
		if (mode <= 100) {
			msgData.setParamString(String.format("%03d", mode));
		} else {
			msgData.setParamString("");
		}
		msgData.setParamByte((byte)0x03);

		return msgData.getAllData();
	}
	
	public byte[] setReqData(int mode) {
		int setDataSize = 57;

		CreateMsgData msgData = new CreateMsgData( setDataSize );
		msgData.seekIndex(PARAM3);
		msgData.setParamLong(0x05);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("QAV");
		msgData.setParamByte((byte)0x03);
		        
		return msgData.getAllData();
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = new String(rplbuff);
		String rpl2 = "Error";

		if (getRequest()) {
			String[] pmenu = rpl.split(":", 0);
			
			if (pmenu.length > 1 && pmenu[0].equals("QAV")) {
				// A non-numeric value makes parseInt throw NumberFormatException out of
				// replyString. Values outside 0 to 100 give "Error", and "007" comes back as "7".
				int rightValue = Integer.parseInt(pmenu[1]);
				if (((rightValue >= 0) && (rightValue <= 100))) {
					rpl2 = String.format("%d", rightValue);
				}
			}
		} else {
			if (rpl.equals("AVL")) {
				rpl2 = "OK";
			}
		}

		return rpl2;
	}
}
