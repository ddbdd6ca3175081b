package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class Q_2 {
    public static int a() {
        return android.graphics.BlendMode.DIFFERENCE.ordinal();
    }

    /**
     * Mutates the given format in place; the profile key is gone afterwards.
     */
    public static void b(MediaFormat mediaFormat) {
        mediaFormat.removeKey("profile");
    }
}
