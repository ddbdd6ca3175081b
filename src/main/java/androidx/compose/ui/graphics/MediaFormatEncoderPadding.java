/*
 * Reads the encoder padding from a MediaFormat, defaulting to 0 rather than -1 when it is absent.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatEncoderPadding {
    public static int encoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }
}
