/*
 * Base for the display commands: it holds the byte offsets used to lay out a message and the
 * request flag. DisplayControl reads that flag to choose between setReqData and setSetData, and
 * replyString reads it to decide how to parse the answer. The defaults return a zeroed 512-byte
 * buffer and "OK".
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

import java.util.Arrays;

public class CommandFunction {
	/**
	 * Parameters are 4-byte slots starting at offset 4, so PARAM3 is 12, PARAM10 is 40, and the
	 * text part at ADDITIONAL starts at 44.
	 */
	public final int PARAM_WIDTH = 4;
	public final int PARAM1 = PARAM_WIDTH;
	public final int PARAM2 = PARAM1 + PARAM_WIDTH;
	public final int PARAM3 = PARAM2 + PARAM_WIDTH;
	public final int PARAM4 = PARAM3 + PARAM_WIDTH;
	public final int PARAM5 = PARAM4 + PARAM_WIDTH;
	public final int PARAM6 = PARAM5 + PARAM_WIDTH;
	public final int PARAM7 = PARAM6 + PARAM_WIDTH;
	public final int PARAM8 = PARAM7 + PARAM_WIDTH;
	public final int PARAM9 = PARAM8 + PARAM_WIDTH;
	public final int PARAM10 = PARAM9 + PARAM_WIDTH;
	public final int ADDITIONAL = PARAM10 + PARAM_WIDTH;

	private long ThreadId;
	/**
	 * Must be set before the command is handed to a worker, because both the builder choice and
	 * replyString's branch depend on it.
	 */
	private boolean Request; // true->Request, false->Set

	public byte[] setSetData(int mode) {
		byte[] tmpBuff = new byte[512];

		Arrays.fill(tmpBuff, (byte) 0);

		return tmpBuff;
	}
	
	public byte[] setReqData(int mode) {
		byte[] tmpBuff = new byte[512];

		Arrays.fill(tmpBuff, (byte) 0);

		return tmpBuff;
	}

	public void setRequest(boolean request) {
		Request = request;
	}
	
	public boolean getRequest() {
		return Request;
	}

	public void setThreadId(long id) {
		ThreadId = id;
	}

	public long getThreadId() {
		return ThreadId;
	}
	
	public String replyString(byte[] rplbuff) {
		String rpl = "OK";

		return rpl;
	}
}
