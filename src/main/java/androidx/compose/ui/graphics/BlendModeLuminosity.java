/*
 * Returns the position of the platform BlendMode.LUMINOSITY constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeLuminosity {
    public static int ordinal() {
        return android.graphics.BlendMode.LUMINOSITY.ordinal();
    }
}
