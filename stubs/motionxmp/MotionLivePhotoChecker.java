package motionxmp;

import com.adobe.xmp.XMPMeta;

import java.io.InputStream;

/**
 * Stand-in for Xiaomi's motion-photo XMP reader (motionxmp, a phone maker's library, not served).
 * It keeps the source it is given and reads no XMP from it: readXmpMeta answers null.
 */
public final class MotionLivePhotoChecker {

    public final InputStream input;
    public final String path;

    public MotionLivePhotoChecker(InputStream input) {
        this.input = input;
        this.path = null;
    }

    public MotionLivePhotoChecker(String path) {
        this.input = null;
        this.path = path;
    }

    public XMPMeta readXmpMeta() {
        return null;
    }
}
