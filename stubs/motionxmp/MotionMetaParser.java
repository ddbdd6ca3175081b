package motionxmp;

import com.adobe.xmp.XMPMeta;

/**
 * Stand-in for Xiaomi's motion-photo metadata parser (motionxmp, not served). With no vendor
 * library there is no motion metadata: both parse calls answer null.
 */
public final class MotionMetaParser {

    private MotionMetaParser() {
    }

    public static MotionMeta parse(XMPMeta xmpMeta) {
        return null;
    }

    public static MotionMeta parseSource() {
        return null;
    }

    /** Motion-photo fields: the video's byte offset from the end and the motion flag (1 = motion). */
    public static final class MotionMeta {
        public long videoOffset;
        public int motionFlag;
    }
}
