/*
 * Reads the pixel width-to-height ratio as a float, defaulting to 1.0, which means square pixels,
 * when the key is absent.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatPixelAspectRatio {
    public static float pixelWidthHeightRatio(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }
}
