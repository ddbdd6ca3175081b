/*
 * Creates a WindowInsets.Builder with no starting insets set.
 */
package androidx.compose.ui.graphics;

import android.view.WindowInsets;

public final class EmptyWindowInsetsBuilder {
    public static WindowInsets.Builder create() {
        return new WindowInsets.Builder();
    }
}
