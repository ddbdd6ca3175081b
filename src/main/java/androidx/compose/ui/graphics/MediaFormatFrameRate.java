/*
 * Reads the frame rate as a float, returning -1.0 when the format lacks it.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatFrameRate {
    public static float frameRate(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }
}
