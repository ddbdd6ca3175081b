/*
 * Returns the PLUS blend mode ordinal and sets mandatory system gesture insets on a
 * WindowInsets.Builder, changing the builder passed in.
 */
package androidx.compose.ui.graphics;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class BlendModePlusAndGestureInsets {
    public static int plusOrdinal() {
        return android.graphics.BlendMode.PLUS.ordinal();
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
}
