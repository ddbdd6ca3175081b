/*
 * Reads the width from a MediaFormat, returning -1 when it is missing.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatWidth {
    public static int width(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }
}
