/*
 * Reads the height from a MediaFormat, returning -1 when it is missing.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatHeight {
    public static int height(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("height", -1);
    }
}
