/*
 * Builds messages that set or query the picture mode and maps the reply body to a mode name. A set
 * appends a three-letter code, chosen by mode 0 to 5, after "VPC:MEN". A query sends "QPC:MEN" and
 * expects that prefix followed by one of the same codes.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

public class PictureMode extends CommandFunction {
	public byte[] setSetData(int mode) {
		int setDataSize = 57;

		CreateMsgData msgData = new CreateMsgData(setDataSize);
		msgData.seekIndex(PARAM3);
		msgData.setParamLong(0x0D);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("VPC:MEN");

		// Modes outside 0 to 5 append nothing, so "VPC:MEN" is sent alone.
		switch (mode) {
		    case 0:
		    	msgData.setParamString("VIV");
		    	break;
		    case 1:
		    	msgData.setParamString("NAT");
		    	break;
		    case 2:
		    	msgData.setParamString("STD");
		    	break;
		    case 3:
		    	msgData.setParamString("SUV");
		    	break;
		    case 4:
		    	msgData.setParamString("GRH");
		    	break;
		    case 5:
		    	msgData.setParamString("DCM");
		    	break;
		    default:
				msgData.setParamString("");
		    	break;
		}

		msgData.setParamByte((byte)0x03);

		return msgData.getAllData();
	}
	
	public byte[] setReqData(int mode) {
		int setDataSize = 57;

		CreateMsgData msgData = new CreateMsgData( setDataSize );
		msgData.seekIndex(PARAM3);
		// 0x09 counts 0x02, the seven characters of "QPC:MEN" and 0x03.
		msgData.setParamLong(0x09);
		msgData.seekIndex(ADDITIONAL);
		msgData.setParamByte((byte)0x02);
		msgData.setParamString("QPC:MEN");
		msgData.setParamByte((byte)0x03);
		        
		return msgData.getAllData();		
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = new String(rplbuff);
		String rpl2 = "Error";

		// A query reply must be exactly "QPC:MEN" plus one known code, and a set reply exactly
		// "VPC". Other text, including an unknown code, gives "Error".
		if (getRequest()) {
			if (rpl.equals("QPC:MENSTD")) {
				rpl2 = "Standard";
			} else if (rpl.equals("QPC:MENNAT")) {
				rpl2 = "Natural Signage";
			} else if (rpl.equals("QPC:MENVIV")) {
				rpl2 = "Vivid Signage";
			} else if (rpl.equals("QPC:MENSUV")) {
				rpl2 = "Surveillance";
			} else if (rpl.equals("QPC:MENGRH")) {
				rpl2 = "Graphic";
			} else if (rpl.equals("QPC:MENDCM")) {
				rpl2 = "DICOM";
			}
		} else {
			if (rpl.equals("VPC")) {
				rpl2 = "OK";
			}
		}

		return rpl2;
	}
}
