package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class A_2 {
    /**
     * An absent rotation key reads as 0 degrees.
     */
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }
}
