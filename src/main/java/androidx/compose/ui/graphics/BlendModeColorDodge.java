/*
 * Returns the position of the platform BlendMode.COLOR_DODGE constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeColorDodge {
    public static int ordinal() {
        return android.graphics.BlendMode.COLOR_DODGE.ordinal();
    }
}
