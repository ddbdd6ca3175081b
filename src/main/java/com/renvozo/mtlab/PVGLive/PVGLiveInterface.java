// Plain stand-in for the PVGLive engine (libPVGLive is not available here): the native methods at the
// end answer as an engine that writes no output: setters succeed, open/extract/encode return
// ERROR_UNSUPPORTED, probes find no Motion Photo and no vendor.
package com.renvozo.mtlab.PVGLive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps one engine instance as a long handle, plus static file probes that need no instance.
 * Because the class extends PVGLiveBaseClass, the base constructor runs tryLoadLibrary() before
 * the handle is created. close() keeps the handle, while release() destroys it and sets it to 0;
 * after that, each instance method returns its guard value instead of calling the native side.
 */
public class PVGLiveInterface extends PVGLiveBaseClass implements AutoCloseable {
    /**
     * Status codes: 0 and the positive 1000 are non-failure results, while failures run from -1
     * down to -10.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_OK_BUT_NEED_PARSE_VIDEO = 1000;
    /**
     * Also what every status-returning instance method gives once mNativeInstance is 0, so a
     * released instance reports -1 rather than ERROR_NOT_OPENED.
     */
    public static final int ERROR_INVALID_PARAM = -1;
    public static final int ERROR_UNSUPPORTED = -2;
    public static final int ERROR_PARSE_FAILED = -3;
    public static final int ERROR_IO = -4;
    public static final int ERROR_NO_VIDEO = -5;
    public static final int ERROR_NO_IMAGE = -6;
    public static final int ERROR_ENCODE_FAILED = -7;
    public static final int ERROR_NOT_OPENED = -8;
    public static final int ERROR_OUT_OF_MEMORY = -9;
    public static final int ERROR_CONTEXT_NULL = -10;

    /**
     * Probe results are not ordered by meaning and QUICK_PROBE_NO is 2, so compare against the
     * named constants instead of testing for zero or sign.
     */
    public static final int QUICK_PROBE_NO = 2;
    public static final int QUICK_PROBE_YES = 1;
    public static final int QUICK_PROBE_YES_BUT_NEED_PARSE_VIDEO = 4;
    public static final int QUICK_PROBE_NEED_DEEP_XMP = 3;
    public static final int QUICK_PROBE_MAY_HAVE_TRAILING_DATA = 5;

    /**
     * Vendor codes 0 to 11, used by openFile, setVendor, vendor() and detectVendorFile;
     * VENDOR_UNKNOWN (0) is also the fallback for a released instance.
     */
    public static final int VENDOR_UNKNOWN = 0;
    public static final int VENDOR_GOOGLE = 1;
    public static final int VENDOR_APPLE = 2;
    public static final int VENDOR_SAMSUNG = 3;
    public static final int VENDOR_XIAOMI = 4;
    public static final int VENDOR_OPPO = 5;
    public static final int VENDOR_VIVO = 6;
    public static final int VENDOR_HUAWEI = 7;
    public static final int VENDOR_HONOR = 8;
    public static final int VENDOR_VIVO_DUAL = 9;
    public static final int VENDOR_MEITU_FLYMEDIA = 10;
    public static final int VENDOR_NON_STANDARD = 11;

    /**
     * Type tags carried in MetadataValue.type and matched by the switch in metadata(); each tag
     * selects one typed native getter.
     */
    public static final int VALUE_NONE = 0;
    public static final int VALUE_INT = 1;
    public static final int VALUE_INT64 = 2;
    public static final int VALUE_FLOAT = 3;
    public static final int VALUE_DOUBLE = 4;
    public static final int VALUE_STRING = 5;
    /**
     * Type codes stored in mType. No method checks mType, so a decoder instance still accepts
     * encoder calls and the reverse.
     */
    public static final int TYPE_DECODER = 0;
    public static final int TYPE_ENCODER = 1;
    private final int mType;
    /**
     * Engine handle, where 0 means none. The constructor sets it and only release() zeroes it;
     * each instance method copies it to a local, checks that copy for zero and passes the same
     * copy to the native call.
     */
    private long mNativeInstance;

    public static final class MetadataKeys {
        public static final String MOTION_PHOTO_VERSION = "PVGLive.motionPhotoVersion";
        public static final String IMAGE_MIME = "PVGLive.imageMime";
        public static final String VIDEO_MIME = "PVGLive.videoMime";
        public static final String CONTENT_IDENTIFIER = "PVGLive.contentIdentifier";
        public static final String PRESENTATION_TIMESTAMP_US = "PVGLive.presentationTimestampUs";
        public static final String PLAY_START_MS = "PVGLive.playStartMs";
        public static final String PLAY_END_MS = "PVGLive.playEndMs";
        public static final String COVER_FRAME = "PVGLive.coverFrame";
        public static final String MCC_DATA = "PVGLive.mccData";
        public static final String CAMERA_SCENE_INFO = "PVGLive.cameraSceneInfo";
        public static final String IS_STABILIZED = "PVGLive.isStabilized";
        public static final String IMAGE_WIDTH = "PVGLive.imageWidth";
        public static final String IMAGE_HEIGHT = "PVGLive.imageHeight";
        public static final String COLOR_GAMUT = "PVGLive.colorGamut";
        public static final String IMAGE_PADDING = "PVGLive.imagePadding";
        public static final String VENDOR = "PVGLive.vendor";
        public static final String VIDEO_OFFSET = "PVGLive.videoOffset";
        public static final String VIDEO_SIZE = "PVGLive.videoSize";
        public static final String IMAGE_SIZE = "PVGLive.imageSize";
        public static final String FLYMEDIA_METADATA_JSON = "PVGLive.flymediaMetadataJson";
        public static final String IMAGE_UTC_DATA = "PVGLive.imageUtcData";
        public static final String EXIF_MAKE = "PVGLive.exifMake";
        public static final String EXIF_MODEL = "PVGLive.exifModel";
        public static final String CAPTURE_MODE = "PVGLive.captureMode";
        public static final String OWNER = "PVGLive.owner";
        public static final String VIVO_TAIL_METADATA_JSON = "PVGLive.vivoTailMetadataJson";

        private MetadataKeys() {
        }
    }

    /**
     * Immutable, type-tagged result of metadata(). value is a boxed Integer, Long, Float or
     * Double, or a String matching type, or null with VALUE_NONE; the private constructor means
     * only metadata() creates one.
     */
    public static final class MetadataValue {
        public final int type;
        public final Object value;

        private MetadataValue(int type, Object value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Checks only the tag, so a VALUE_STRING result whose string is null still counts as
         * valid.
         */
        public boolean isValid() {
            return type != VALUE_NONE;
        }
    }

    public PVGLiveInterface() {
        this(TYPE_DECODER);
    }

    /**
     * The implicit super() call loads the library before nativeCreateInstance runs. If creation
     * returned 0, isValid() would be false and every instance method would fall to its guard
     * value.
     */
    public PVGLiveInterface(int type) {
        mType = type;
        mNativeInstance = nativeCreateInstance(type);
    }

    /**
     * Static probe that needs no instance; the one-argument form uses quickMode 0.
     */
    public static int detectVendorFile(String filePath) {
        return detectVendorFile(filePath, 0);
    }

    public static int detectVendorFile(String filePath, int quickMode) {
        return nativeDetectVendorFile(filePath, quickMode);
    }

    public static int quickProbeMotionPhotoFile(String filePath) {
        return quickProbeMotionPhotoFile(filePath, 0);
    }

    public static int quickProbeMotionPhotoFile(String filePath, int quickMode) {
        return nativeQuickProbeMotionPhotoFile(filePath, quickMode);
    }

    /**
     * Takes separate input and output paths and, unlike the other static probes, has no overload
     * with a default quickMode.
     */
    public static int stripLiveVideoMetadataFile(String inputPath, String outputPath, int quickMode) {
        return nativeStripLiveVideoMetadataFile(inputPath, outputPath, quickMode);
    }

    public static boolean isMotionPhotoFile(String filePath) {
        return isMotionPhotoFile(filePath, 0);
    }

    public static boolean isMotionPhotoFile(String filePath, int quickMode) {
        return nativeIsMotionPhotoFile(filePath, quickMode);
    }

    public static String version() {
        return nativeVersion();
    }

    /**
     * Same as new PVGLiveInterface(TYPE_DECODER); the caller owns the result until release().
     */
    public static PVGLiveInterface createDecoder() {
        return new PVGLiveInterface(TYPE_DECODER);
    }

    public static PVGLiveInterface createEncoder() {
        return new PVGLiveInterface(TYPE_ENCODER);
    }

    /**
     * False once release() has run or if creation returned 0; close() alone leaves it true.
     */
    public boolean isValid() {
        return mNativeInstance != 0;
    }

    public long nativeHandle() {
        return mNativeInstance;
    }

    public int type() {
        return mType;
    }

    /**
     * Calls nativeClose without zeroing mNativeInstance, so the object stays usable and a second
     * close() reaches nativeClose again; only release() or finalize() destroys the instance.
     */
    public void close() {
        long instance = mNativeInstance;
        if (instance != 0) {
            nativeClose(instance);
        }
    }

    /**
     * Releases the handle when the object is collected if the caller never did. Because release()
     * zeroes the handle, this does nothing after an explicit release(), and finally keeps
     * super.finalize() running even if release() throws.
     */
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * The zero check makes repeat calls do nothing; calling close() and then release() reaches
     * both nativeClose and nativeDestroyInstance.
     */
    public void release() {
        long instance = mNativeInstance;
        if (instance != 0) {
            nativeDestroyInstance(instance);
            mNativeInstance = 0;
        }
    }

    public int openFile(String filePath) {
        return openFile(filePath, VENDOR_UNKNOWN);
    }

    /**
     * Guard pattern used by each handle-based method: a 0 handle returns -1 without a native call,
     * so openFile("a.jpg", VENDOR_UNKNOWN) after release() gives -1.
     */
    public int openFile(String filePath, int vendor) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeOpenFile(instance, filePath, vendor);
    }

    public int extractImageToFile(String outputPath) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeExtractImageToFile(instance, outputPath);
    }

    public int extractVideoToFile(String outputPath) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeExtractVideoToFile(instance, outputPath);
    }

    /**
     * A released instance reports VENDOR_UNKNOWN (0), the same value as an unknown vendor, not an
     * error code.
     */
    public int vendor() {
        long instance = mNativeInstance;
        if (instance == 0) {
            return VENDOR_UNKNOWN;
        }
        return nativeVendor(instance);
    }

    public int setVendor(int vendor) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetVendor(instance, vendor);
    }

    public int setImageFile(String imagePath) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetImageFile(instance, imagePath);
    }

    public int setVideoFile(String videoPath) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetVideoFile(instance, videoPath);
    }

    /**
     * Each typed setter has its own native entry, so the Java type chosen here decides which
     * native call receives the key.
     */
    public int setMetadataString(String key, String value) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetMetadataString(instance, key, value);
    }

    public int setMetadataInt(String key, int value) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetMetadataInt(instance, key, value);
    }

    public int setMetadataInt64(String key, long value) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetMetadataInt64(instance, key, value);
    }

    public int setMetadataFloat(String key, float value) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetMetadataFloat(instance, key, value);
    }

    public int setMetadataDouble(String key, double value) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeSetMetadataDouble(instance, key, value);
    }

    public int encodeToFile(String outputPath) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeEncodeToFile(instance, outputPath);
    }

    /**
     * The Java name differs from the native one: this calls nativeEncodeDualOutput with both paths
     * in the order given.
     */
    public int encodeDualToFile(String outputJpegPath, String outputMp4Path) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return ERROR_INVALID_PARAM;
        }
        return nativeEncodeDualOutput(instance, outputJpegPath, outputMp4Path);
    }

    public boolean isMotionPhoto() {
        long instance = mNativeInstance;
        if (instance == 0) {
            return false;
        }
        return nativeIsMotionPhoto(instance);
    }

    public long metadataCount() {
        long instance = mNativeInstance;
        if (instance == 0) {
            return 0;
        }
        return nativeMetadataCount(instance);
    }

    public String metadataKeyAt(long index) {
        long instance = mNativeInstance;
        if (instance == 0) {
            return null;
        }
        return nativeMetadataKeyAt(instance, index);
    }

    /**
     * Calls metadataCount() once, then metadataKeyAt for each index from 0 to count - 1. A count
     * of 0 or less returns the immutable Collections.emptyList(); otherwise the result is a new
     * ArrayList, so callers get a mutable list only when count is positive.
     */
    public List<String> metadataKeys() {
        long count = metadataCount();
        if (count <= 0) {
            return Collections.emptyList();
        }

        // Clamps before the int cast: a count of 3_000_000_000 cast directly would be negative and
        // the ArrayList constructor would throw, while a count of 3 gives capacity 3.
        ArrayList<String> keys = new ArrayList<String>((int) Math.min(count, Integer.MAX_VALUE));
        for (long index = 0; index < count; ++index) {
            String key = metadataKeyAt(index);
            // Null and empty keys are skipped, so the list can be shorter than count: with count 3
            // and key 1 null, the result holds keys 0 and 2.
            if (key != null && !key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Reads the type tag first, then calls only the getter for that tag, so the returned type
     * always equals the case taken; for example, tag 3 calls nativeMetadataFloat and boxes a
     * Float.
     */
    public MetadataValue metadata(String key) {
        long instance = mNativeInstance;
        // A released instance gets a VALUE_NONE result instead of null, so callers can check
        // isValid() without a null check.
        if (instance == 0) {
            return new MetadataValue(VALUE_NONE, null);
        }

        int type = nativeMetadataType(instance, key);
        switch (type) {
            case VALUE_INT:
                return new MetadataValue(VALUE_INT, nativeMetadataInt(instance, key));
            case VALUE_INT64:
                return new MetadataValue(VALUE_INT64, nativeMetadataInt64(instance, key));
            case VALUE_FLOAT:
                return new MetadataValue(VALUE_FLOAT, nativeMetadataFloat(instance, key));
            case VALUE_DOUBLE:
                return new MetadataValue(VALUE_DOUBLE, nativeMetadataDouble(instance, key));
            case VALUE_STRING:
                return new MetadataValue(VALUE_STRING, nativeMetadataString(instance, key));
            // Any tag outside 1 to 5, such as 6 or -1, is treated like VALUE_NONE.
            case VALUE_NONE:
            default:
                return new MetadataValue(VALUE_NONE, null);
        }
    }

    private static String nativeVersion() { return ""; }

    /**
     * Returns 1, a nonzero handle, so every new instance starts valid whatever its type.
     */
    private long nativeCreateInstance(int type) { return 1L; }

    private void nativeDestroyInstance(long nativeInstance) { }

    /**
     * Empty body, so close() has no effect that later calls can observe.
     */
    private void nativeClose(long nativeInstance) { }

    /**
     * The static probes ignore their arguments, so the result is the same for any path, including
     * null.
     */
    private static int nativeDetectVendorFile(String filePath, int quickMode) { return VENDOR_UNKNOWN; }

    private static int nativeQuickProbeMotionPhotoFile(String filePath, int quickMode) { return QUICK_PROBE_NO; }

    private static int nativeStripLiveVideoMetadataFile(String inputPath, String outputPath, int quickMode) { return ERROR_UNSUPPORTED; }

    private static boolean nativeIsMotionPhotoFile(String filePath, int quickMode) { return false; }

    /**
     * Opening records nothing, so later extract and metadata calls see the same results as on an
     * unopened instance.
     */
    private int nativeOpenFile(long nativeInstance, String filePath, int vendor) { return ERROR_UNSUPPORTED; }

    private int nativeExtractImageToFile(long nativeInstance, String outputPath) { return ERROR_UNSUPPORTED; }

    private int nativeExtractVideoToFile(long nativeInstance, String outputPath) { return ERROR_UNSUPPORTED; }

    private int nativeVendor(long nativeInstance) { return VENDOR_UNKNOWN; }

    /**
     * The setters keep nothing, so metadata() cannot read back a value set through them.
     */
    private int nativeSetVendor(long nativeInstance, int vendor) { return ERROR_OK; }

    private int nativeSetImageFile(long nativeInstance, String imagePath) { return ERROR_OK; }

    private int nativeSetVideoFile(long nativeInstance, String videoPath) { return ERROR_OK; }

    private boolean nativeIsMotionPhoto(long nativeInstance) { return false; }

    /**
     * A count of 0 makes metadataKeys() return the empty list without calling nativeMetadataKeyAt.
     */
    private long nativeMetadataCount(long nativeInstance) { return 0L; }

    private String nativeMetadataKeyAt(long nativeInstance, long index) { return null; }

    /**
     * Returning VALUE_NONE sends metadata() to its VALUE_NONE case, so metadata() never reaches
     * the typed getters below.
     */
    private int nativeMetadataType(long nativeInstance, String key) { return VALUE_NONE; }

    private int nativeMetadataInt(long nativeInstance, String key) { return 0; }

    private long nativeMetadataInt64(long nativeInstance, String key) { return 0L; }

    private float nativeMetadataFloat(long nativeInstance, String key) { return 0f; }

    private double nativeMetadataDouble(long nativeInstance, String key) { return 0d; }

    private String nativeMetadataString(long nativeInstance, String key) { return null; }

    private int nativeSetMetadataString(long nativeInstance, String key, String value) { return ERROR_OK; }

    private int nativeSetMetadataInt(long nativeInstance, String key, int value) { return ERROR_OK; }

    private int nativeSetMetadataInt64(long nativeInstance, String key, long value) { return ERROR_OK; }

    private int nativeSetMetadataFloat(long nativeInstance, String key, float value) { return ERROR_OK; }

    private int nativeSetMetadataDouble(long nativeInstance, String key, double value) { return ERROR_OK; }

    private int nativeEncodeToFile(long nativeInstance, String outputPath) { return ERROR_UNSUPPORTED; }

    private int nativeEncodeDualOutput(long nativeInstance, String outputJpegPath, String outputMp4Path) { return ERROR_UNSUPPORTED; }
}
