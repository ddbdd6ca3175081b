/*
 * Reads the bitrate integer from a MediaFormat, returning -1 when the key is missing.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatBitrate {
    public static int bitrate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }
}
