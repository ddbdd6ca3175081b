/*
 * Sets tappable element insets on the caller's WindowInsets.Builder, changing that builder in
 * place.
 */
package androidx.compose.ui.graphics;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class TappableElementInsets {
    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
