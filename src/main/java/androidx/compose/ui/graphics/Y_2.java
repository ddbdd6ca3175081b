package androidx.compose.ui.graphics;

public final class Y_2 {
    /**
     * The ordinal of the platform LUMINOSITY mode depends on the enum order.
     */
    public static int a() {
        return android.graphics.BlendMode.LUMINOSITY.ordinal();
    }
}
