package androidx.compose.ui.graphics;

public final class P_2 {
    /**
     * The ordinal of the platform DST_OVER mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.DST_OVER.ordinal();
    }
}
