/*
 * Reads the maximum input size from a MediaFormat, returning -1 when the key is missing.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatMaxInputSize {
    public static int maxInputSize(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }
}
