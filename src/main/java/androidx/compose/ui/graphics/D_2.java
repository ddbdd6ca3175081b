package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class D_2 {
    /**
     * An absent encoder padding reads as 0 rather than failing.
     */
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }
}
