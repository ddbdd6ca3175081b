package androidx.compose.ui.graphics;

public final class O_2 {
    /**
     * The ordinal of the platform SOFT_LIGHT mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.SOFT_LIGHT.ordinal();
    }
}
