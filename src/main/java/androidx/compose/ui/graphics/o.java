package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class o {
    public static float a(MediaFormat mediaFormat) {
        // -1.0f marks an absent frame rate.
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }
}
