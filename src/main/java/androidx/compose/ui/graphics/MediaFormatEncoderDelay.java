/*
 * Reads the encoder delay from a MediaFormat, defaulting to 0 rather than -1 when it is absent.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatEncoderDelay {
    public static int encoderDelay(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }
}
