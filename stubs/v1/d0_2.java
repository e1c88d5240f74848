// Stand-in for the bit reader the code names d0_2 (ExoPlayer's ParsableBitArray under its build's
// short name, not served here): a byte array and a byte position.
package v1;

public class d0_2 {
    private byte[] data = new byte[0];
    private int bytePosition;

    /** reset(byte[]) */
    public void n(byte[] data) {
        this.data = data;
        bytePosition = 0;
    }

    /** skipBytes */
    public void s(int length) {
        bytePosition += length;
    }
}
