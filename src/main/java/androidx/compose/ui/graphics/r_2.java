package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class r_2 {
    public static int a(MediaFormat mediaFormat) {
        // -1 marks an absent maximum input size.
        return mediaFormat.getInteger("max-input-size", -1);
    }
}
