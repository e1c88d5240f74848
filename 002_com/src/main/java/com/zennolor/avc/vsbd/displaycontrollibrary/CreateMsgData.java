/*
 * Little-endian byte-buffer builder that lays out display-control commands at fixed offsets.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

import java.nio.charset.StandardCharsets;

/**
 * A zero-filled message of a fixed size and a write position. Each setter writes at the position
 * and moves it past what it wrote; numbers take PARAM_WIDTH (4) bytes, little-endian, as
 * DisplayControl reads them.
 */
public class CreateMsgData {
	private final byte[] data;
	private int index = 0;

	public CreateMsgData(int size) {
		data = new byte[size];
	}

	public void seekIndex(int index) {
		this.index = index;
	}

	public void setParamLong(long value) {
		// Writes the low four bytes, least significant first: 0x01020304 becomes 04 03 02 01. Bits
		// above 32 are dropped.
		for (int i = 0; i < 4; i++)
			data[index++] = (byte) (value >> (8 * i));
	}

	public void setParamByte(byte value) {
		data[index++] = value;
	}

	public void setParamString(String value) {
		// Characters outside US-ASCII are encoded as '?'. Writing past the array's end throws
		// ArrayIndexOutOfBoundsException.
		for (byte b : value.getBytes(StandardCharsets.US_ASCII))
			data[index++] = b;
	}

	public byte[] getAllData() {
		// This returns the internal array itself, so later setters still change what the caller
		// holds.
		return data;
	}
}
