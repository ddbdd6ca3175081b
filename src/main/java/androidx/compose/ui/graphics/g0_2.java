package androidx.compose.ui.graphics;

import android.view.WindowInsets;

public final class g0_2 {
    /**
     * The builder starts with a copy of the given insets' values.
     */
    public static WindowInsets.Builder b(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }
}
