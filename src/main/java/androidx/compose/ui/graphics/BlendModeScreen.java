/*
 * Returns the position of the platform BlendMode.SCREEN constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeScreen {
    public static int ordinal() {
        return android.graphics.BlendMode.SCREEN.ordinal();
    }
}
