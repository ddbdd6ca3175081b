/*
 * Returns the position of the platform BlendMode.DST constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeDst {
    public static int ordinal() {
        return android.graphics.BlendMode.DST.ordinal();
    }
}
