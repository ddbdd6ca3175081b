package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class n {
    public static int a(MediaFormat mediaFormat) {
        // -1 marks an absent channel count.
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static void d(MediaFormat mediaFormat) {
        mediaFormat.removeKey("codecs-string");
    }
}
