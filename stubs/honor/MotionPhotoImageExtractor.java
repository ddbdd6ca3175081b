package honor;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for Honor's motion-photo image extractor (a phone maker's library, not served). Honor's
 * motion-photo service is absent here, so nothing is extracted: extract closes the stream and
 * answers false.
 */
public final class MotionPhotoImageExtractor {

    private MotionPhotoImageExtractor() {
    }

    public static boolean extract(InputStream input, File imageFile) {
        if (input != null) {
            try {
                input.close();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
        return false;
    }
}
