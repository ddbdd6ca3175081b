/*
 * Returns the position of the platform BlendMode.SATURATION constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeSaturation {
    public static int ordinal() {
        return android.graphics.BlendMode.SATURATION.ordinal();
    }
}
