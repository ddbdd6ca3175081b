/*
 * Splits an int into four bytes, most significant first; 0x01020304 becomes {1, 2, 3, 4}.
 */
package app.crypto;

public final class IntBytes {
    public static byte[] toBytes(int i) {
        byte[] b = new byte[4];
        // For negative values % 256 can be negative, but the byte cast keeps the low 8 bits, so -1
        // still gives 0xFF.
        b[3] = (byte) (i % 256);
        b[2] = (byte) ((i >> 8) % 256);
        b[1] = (byte) ((i >> 16) % 256);
        b[0] = (byte) ((i >> 24) % 256);
        return b;
    }
}
