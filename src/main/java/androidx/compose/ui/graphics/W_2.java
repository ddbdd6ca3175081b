package androidx.compose.ui.graphics;

public final class W_2 {
    /**
     * The ordinal of the platform SATURATION mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.SATURATION.ordinal();
    }
}
