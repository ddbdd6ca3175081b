/*
 * Reads the sample rate from a MediaFormat, returning -1 when the key is missing.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatSampleRate {
    public static int sampleRate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }
}
