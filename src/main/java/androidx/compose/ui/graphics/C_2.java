package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class C_2 {
    /**
     * An absent encoder delay reads as 0 rather than failing.
     */
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }
}
