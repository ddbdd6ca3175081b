package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class s {
    public static int a(MediaFormat mediaFormat) {
        // -1 marks an absent PCM encoding key.
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }
}
