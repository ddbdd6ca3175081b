/*
 * Returns the position of the platform BlendMode.LIGHTEN constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeLighten {
    public static int ordinal() {
        return android.graphics.BlendMode.LIGHTEN.ordinal();
    }
}
