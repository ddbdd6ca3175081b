/*
 * Reads any integer key the caller names from a MediaFormat, returning 0 if it is absent.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatIntegerOrZero {
    public static int integerOrZero(MediaFormat mediaFormat, String str) {
        return mediaFormat.getInteger(str, 0);
    }
}
