package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class T_2 {
    /**
     * The ordinal of the platform SRC mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.SRC.ordinal();
    }

    /**
     * Mutates the format in place, removing the operating-rate key.
     */
    public static void b(MediaFormat mediaFormat) {
        mediaFormat.removeKey("operating-rate");
    }
}
