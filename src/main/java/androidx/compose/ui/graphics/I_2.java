package androidx.compose.ui.graphics;

public final class I_2 {
    /**
     * The ordinal of the platform OVERLAY mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.OVERLAY.ordinal();
    }
}
