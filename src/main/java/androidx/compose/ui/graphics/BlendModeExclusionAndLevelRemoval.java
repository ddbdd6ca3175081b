/*
 * Returns the EXCLUSION blend mode ordinal and, separately, removes the level key from a
 * MediaFormat in place.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class BlendModeExclusionAndLevelRemoval {
    public static int exclusionOrdinal() {
        return android.graphics.BlendMode.EXCLUSION.ordinal();
    }

    public static void removeLevel(MediaFormat mediaFormat) {
        mediaFormat.removeKey("level");
    }
}
