package androidx.compose.ui.graphics;

public final class L_2 {
    /**
     * The ordinal of the platform COLOR_DODGE mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.COLOR_DODGE.ordinal();
    }
}
