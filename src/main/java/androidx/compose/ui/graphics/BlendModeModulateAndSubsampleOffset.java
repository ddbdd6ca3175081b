/*
 * Returns the MODULATE blend mode ordinal and reads a long subsample offset from a MediaFormat.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class BlendModeModulateAndSubsampleOffset {
    public static int modulateOrdinal() {
        return android.graphics.BlendMode.MODULATE.ordinal();
    }

    public static long subsampleOffsetUs(MediaFormat mediaFormat) {
        // Returns Long.MAX_VALUE when the key is missing.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }
}
