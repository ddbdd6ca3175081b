/*
 * Returns the DIFFERENCE blend mode ordinal and, separately, removes the profile key from a
 * MediaFormat in place.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class BlendModeDifferenceAndProfileRemoval {
    public static int differenceOrdinal() {
        return android.graphics.BlendMode.DIFFERENCE.ordinal();
    }

    public static void removeProfile(MediaFormat mediaFormat) {
        mediaFormat.removeKey("profile");
    }
}
