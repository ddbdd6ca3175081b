package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class m {
    public static int a(MediaFormat mediaFormat) {
        // -1 marks an absent bitrate, so callers must check before using it.
        return mediaFormat.getInteger("bitrate", -1);
    }
}
