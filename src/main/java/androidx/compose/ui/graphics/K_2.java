package androidx.compose.ui.graphics;

public final class K_2 {
    /**
     * The ordinal of the platform LIGHTEN mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.LIGHTEN.ordinal();
    }
}
