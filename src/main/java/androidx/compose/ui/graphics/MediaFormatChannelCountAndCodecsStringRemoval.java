/*
 * Reads the channel count from a MediaFormat, or -1 if it is absent, and separately removes the
 * codecs-string key in place.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class MediaFormatChannelCountAndCodecsStringRemoval {
    public static int channelCount(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static void removeCodecsString(MediaFormat mediaFormat) {
        mediaFormat.removeKey("codecs-string");
    }
}
