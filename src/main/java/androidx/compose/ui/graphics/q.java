package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class q {
    public static int a(MediaFormat mediaFormat) {
        // -1 marks an absent height, so callers must check before using it.
        return mediaFormat.getInteger("height", -1);
    }
}
