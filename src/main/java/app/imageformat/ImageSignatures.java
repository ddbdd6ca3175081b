/*
 * Public static byte arrays holding fixed header sequences, for code that compares raw image bytes
 * against them; the class holds data and no behavior.
 */
package app.imageformat;

/**
 * Raw byte sequences found in image headers.
 */
public final class ImageSignatures {

    public static final byte[] MPF_SIGNATURE = {77, 80, 70, 0};
    public static final byte[] LITTLE_ENDIAN_TIFF = {73, 73, 42, 0};
    public static final byte[] BIG_ENDIAN_TIFF = {77, 77, 0, 42};
    /**
     * Five two-byte sequences share the first byte -80 and differ only in the second, 0 through 4.
     */
    public static final byte[] MARKER_B0_00 = {-80, 0};
    public static final byte[] MARKER_B0_01 = {-80, 1};
    public static final byte[] MARKER_B0_02 = {-80, 2};
    public static final byte[] MARKER_B0_03 = {-80, 3};
    public static final byte[] MARKER_B0_04 = {-80, 4};
    public static final byte[] EXIF_SIGNATURE_3 = {3, 0, 0};
    public static final byte[] ZERO_TRIPLE = {0, 0, 0};
}
