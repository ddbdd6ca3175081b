package androidx.compose.ui.graphics;

public final class J_2 {
    /**
     * The ordinal of the platform DARKEN mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.DARKEN.ordinal();
    }
}
