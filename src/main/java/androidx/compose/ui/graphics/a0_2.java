package androidx.compose.ui.graphics;

public final class a0_2 {
    /**
     * The ordinal of the platform SRC_OVER mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.SRC_OVER.ordinal();
    }
}
