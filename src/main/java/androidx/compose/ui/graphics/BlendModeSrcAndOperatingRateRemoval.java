/*
 * Returns the SRC blend mode ordinal and, separately, removes the operating-rate key from a
 * MediaFormat in place.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class BlendModeSrcAndOperatingRateRemoval {
    public static int srcOrdinal() {
        return android.graphics.BlendMode.SRC.ordinal();
    }

    public static void removeOperatingRate(MediaFormat mediaFormat) {
        mediaFormat.removeKey("operating-rate");
    }
}
