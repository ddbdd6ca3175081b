package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class U_2 {
    public static int a() {
        return android.graphics.BlendMode.MULTIPLY.ordinal();
    }

    /**
     * Mutates the format in place, removing the bitrate-mode key.
     */
    public static void b(MediaFormat mediaFormat) {
        mediaFormat.removeKey("bitrate-mode");
    }
}
