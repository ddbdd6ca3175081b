/*
 * Returns the position of the platform BlendMode.DARKEN constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeDarken {
    public static int ordinal() {
        return android.graphics.BlendMode.DARKEN.ordinal();
    }
}
