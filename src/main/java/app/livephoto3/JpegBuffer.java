/*
 * Mutable holder for a byte array, used here to carry MPF data.
 */
package app.livephoto3;

public final class JpegBuffer {
    public byte[] data;
}
