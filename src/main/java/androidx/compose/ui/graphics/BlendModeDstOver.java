/*
 * Returns the position of the platform BlendMode.DST_OVER constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeDstOver {
    public static int ordinal() {
        return android.graphics.BlendMode.DST_OVER.ordinal();
    }
}
