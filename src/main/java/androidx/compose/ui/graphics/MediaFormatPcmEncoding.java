/*
 * Reads the PCM encoding integer from a MediaFormat, returning -1 when the key is missing.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatPcmEncoding {
    public static int pcmEncoding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }
}
