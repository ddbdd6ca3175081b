package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class B_2 {
    /**
     * -1 marks an absent sample rate, so callers must check before using it.
     */
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }
}
