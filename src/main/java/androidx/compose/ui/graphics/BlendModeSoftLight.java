/*
 * Returns the position of the platform BlendMode.SOFT_LIGHT constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeSoftLight {
    public static int ordinal() {
        return android.graphics.BlendMode.SOFT_LIGHT.ordinal();
    }
}
