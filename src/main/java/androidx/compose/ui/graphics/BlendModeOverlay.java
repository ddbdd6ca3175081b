/*
 * Returns the position of the platform BlendMode.OVERLAY constant in its enum.
 */
package androidx.compose.ui.graphics;

public final class BlendModeOverlay {
    public static int ordinal() {
        return android.graphics.BlendMode.OVERLAY.ordinal();
    }
}
