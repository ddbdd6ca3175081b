/*
 * Returns the position of the platform BlendMode.COLOR constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeColor {
    public static int ordinal() {
        return android.graphics.BlendMode.COLOR.ordinal();
    }
}
