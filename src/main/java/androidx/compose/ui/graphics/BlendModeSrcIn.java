/*
 * Returns the position of the platform BlendMode.SRC_IN constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeSrcIn {
    public static int ordinal() {
        return android.graphics.BlendMode.SRC_IN.ordinal();
    }
}
