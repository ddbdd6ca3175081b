package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class F_2 {
    /**
     * The ordinal depends on the platform enum's declaration order.
     */
    public static int a() {
        return android.graphics.BlendMode.MODULATE.ordinal();
    }

    public static long b(MediaFormat mediaFormat) {
        // Long.MAX_VALUE marks an absent offset.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }
}
