/*
 * Reads the rotation in degrees from a MediaFormat, defaulting to 0 when it is absent.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatRotation {
    public static int rotationDegrees(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }
}
