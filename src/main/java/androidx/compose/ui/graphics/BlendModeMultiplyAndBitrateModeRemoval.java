/*
 * Returns the MULTIPLY blend mode ordinal and, separately, removes the bitrate-mode key from a
 * MediaFormat in place.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class BlendModeMultiplyAndBitrateModeRemoval {
    public static int multiplyOrdinal() {
        return android.graphics.BlendMode.MULTIPLY.ordinal();
    }

    public static void removeBitrateMode(MediaFormat mediaFormat) {
        mediaFormat.removeKey("bitrate-mode");
    }
}
