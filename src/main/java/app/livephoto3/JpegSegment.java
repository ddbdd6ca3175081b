/*
 * Mutable holder for one JPEG segment's marker, length field, payload and payload byte count.
 */
package app.livephoto3;

public final class JpegSegment {
    public int marker;
    public int length;
    public byte[] data;
    public int dataLength;
}
