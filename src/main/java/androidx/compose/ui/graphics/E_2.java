package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class E_2 {
    /**
     * An absent ratio defaults to 1.0, meaning square pixels.
     */
    public static float a(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }
}
