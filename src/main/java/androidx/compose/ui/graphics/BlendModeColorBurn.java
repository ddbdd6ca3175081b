/*
 * Returns the position of the platform BlendMode.COLOR_BURN constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeColorBurn {
    public static int ordinal() {
        return android.graphics.BlendMode.COLOR_BURN.ordinal();
    }
}
