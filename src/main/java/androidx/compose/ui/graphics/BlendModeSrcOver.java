/*
 * Returns the position of the platform BlendMode.SRC_OVER constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeSrcOver {
    public static int ordinal() {
        return android.graphics.BlendMode.SRC_OVER.ordinal();
    }
}
