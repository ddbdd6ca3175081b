package androidx.compose.ui.graphics;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class e0_2 {
    /**
     * Mutates the builder; the change only takes effect in WindowInsets built afterwards.
     */
    public static void b(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
