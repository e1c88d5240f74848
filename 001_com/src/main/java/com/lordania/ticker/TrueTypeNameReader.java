/*
 * Reads a font's full name from a TrueType file by walking the header and table directory to the
 * name table and scanning its name records. The small helpers decode big-endian unsigned values,
 * either from the open file or from a byte buffer.
 */
package com.lordania.ticker;

import java.io.IOException;
import java.io.RandomAccessFile;

class TrueTypeNameReader {
    private RandomAccessFile file = null;

    /**
     * Big-endian unsigned 16-bit value, 0 to 65535; for example, bytes 0x01 0x02 give 258.
     */
    private int readUShortAt(byte[] buf, int offset) {
        return (buf[offset] & 0xFF) << 8 | buf[(offset + 1)] & 0xFF;
    }

    /**
     * Throws when a single read does not fill the buffer.
     */
    private void readFully(byte[] buf) throws IOException {
        if (file.read(buf) != buf.length) {
            throw new IOException();
        }
    }

    private int readUByte() throws IOException {
        return file.read() & 0xFF;
    }

    private int readInt() throws IOException {
        return readUByte() << 24 | readUByte() << 16 | readUByte() << 8 | readUByte();
    }

    private int readUShort() throws IOException {
        return readUByte() << 8 | readUByte();
    }

    /**
     * Returns null for an unrecognized version, when no matching record fits in the table, or on
     * any exception, which is swallowed; the file is closed in every case.
     */
    public String findFontName(String path) {
        try {
            this.file = new RandomAccessFile(path, "r");
            int ver = readInt();
            // 'true' tag or sfnt version 1.0
            if ((ver != 1953658213) && (ver != 65536)) {
                return null;
            }
            int numTables = readUShort();
            readUShort();
            readUShort();
            readUShort();

            for (int i = 0; i < numTables; i++) {
                // Each 16-byte directory entry holds a tag, a skipped checksum, a file offset and
                // a length.
                int tag = readInt();
                readInt();
                int offset = readInt();
                int length = readInt();
                // 'name' table
                if (tag == 1851878757) {
                    byte[] table = new byte[length];
                    this.file.seek(offset);
                    readFully(table);
                    // Record count sits at byte 2 and string storage starts at the value at byte
                    // 4; 12-byte records follow from byte 6.
                    int count = readUShortAt(table, 2);
                    int strOffset = readUShortAt(table, 4);
                    for (int j = 0; j < count; j++) {
                        int poffset = 6 + j * 12;
                        int platformId = readUShortAt(table, poffset);
                        // full font name (name id 4) on platform 1
                        if (readUShortAt(table, poffset + 6) == 4 && platformId == 1) {
                            int strLen = readUShortAt(table, poffset + 8);
                            // A record's string offset counts from the start of string storage, so
                            // strOffset is added to it.
                            int strOff2 = readUShortAt(table, poffset + 10) + strOffset;
                            if ((strOff2 >= 0) && (strOff2 + strLen < length)) {
                                // Decoded with the platform default charset; the first record that
                                // fits ends the search.
                                return new String(table, strOff2, strLen);
                            }
                        }
                    }
                }
            }
        } catch (Exception localException) {
        } finally {
            try {
                if (this.file != null) {
                    this.file.close();
                }
            } catch (IOException localIOException) {
            }
        }
        return null;
    }
}
