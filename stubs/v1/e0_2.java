// Stand-in for the byte reader the code names e0_2 (ExoPlayer's ParsableByteArray under its
// build's short name, not served here): a byte array and a read position.
package v1;

public class e0_2 {
    private byte[] data;
    private int position;

    public e0_2(byte[] data) {
        this.data = data;
    }

    /** readUnsignedByte */
    public int D() {
        return data[position++] & 0xFF;
    }

    /** bytesLeft */
    public int a() {
        return data.length - position;
    }

    /** getData */
    public byte[] d() {
        return data;
    }
}
