/*
 * Pairs two unrelated platform lookups: the ordinal of BlendMode.CLEAR and an integer read from a
 * MediaFormat.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class BlendModeClearAndCaptionServiceNumber {
    public static int clearOrdinal() {
        return android.graphics.BlendMode.CLEAR.ordinal();
    }

    public static int captionServiceNumber(MediaFormat mediaFormat) {
        // Returns -1 when the key is absent.
        return mediaFormat.getInteger("caption-service-number", -1);
    }
}
