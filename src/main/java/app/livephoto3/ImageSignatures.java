/*
 * Byte signatures matched against raw JPEG segment data: the two TIFF byte-order headers and the
 * four-byte MPF identifier.
 */
package app.livephoto3;

public final class ImageSignatures {

    public static final byte[] littleEndianTiffHeader = {(byte) 0x49, (byte) 0x49, (byte) 0x2a, (byte) 0x00};

    public static final byte[] bigEndianTiffHeader = {(byte) 0x4d, (byte) 0x4d, (byte) 0x00, (byte) 0x2a};

    public static final byte[] mpfHeader = {(byte) 'M', (byte) 'P', (byte) 'F', 0};
}
