/*
 * Returns the position of the platform BlendMode.HARD_LIGHT constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeHardLight {
    public static int ordinal() {
        return android.graphics.BlendMode.HARD_LIGHT.ordinal();
    }
}
