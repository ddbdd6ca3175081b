package androidx.compose.ui.graphics;

public final class H_2 {
    /**
     * The ordinal follows the platform enum order, not Compose's own values.
     */
    public static int a() {
        return android.graphics.BlendMode.SCREEN.ordinal();
    }
}
