package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class S_2 {
    public static int a() {
        return android.graphics.BlendMode.EXCLUSION.ordinal();
    }

    /**
     * Mutates the format in place, removing the level key.
     */
    public static void b(MediaFormat mediaFormat) {
        mediaFormat.removeKey("level");
    }
}
