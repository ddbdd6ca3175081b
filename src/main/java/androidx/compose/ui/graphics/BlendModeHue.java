/*
 * Returns the position of the platform BlendMode.HUE constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeHue {
    public static int ordinal() {
        return android.graphics.BlendMode.HUE.ordinal();
    }
}
