/*
 * Creates a WindowInsets.Builder whose starting values come from the given insets.
 */
package androidx.compose.ui.graphics;

import android.view.WindowInsets;

public final class CopyingWindowInsetsBuilder {
    public static WindowInsets.Builder create(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }
}
