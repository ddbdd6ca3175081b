package androidx.compose.ui.graphics;

import android.view.WindowInsets;

public final class f0_2 {
    /**
     * Starts from empty insets rather than copying any existing ones.
     */
    public static WindowInsets.Builder b() {
        return new WindowInsets.Builder();
    }
}
