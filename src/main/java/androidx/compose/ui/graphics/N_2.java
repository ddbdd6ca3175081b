package androidx.compose.ui.graphics;

public final class N_2 {
    /**
     * The ordinal of the platform HARD_LIGHT mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.HARD_LIGHT.ordinal();
    }
}
