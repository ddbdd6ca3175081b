package androidx.compose.ui.graphics;

public final class h0 {
    /**
     * Ordinal of the platform PLUS mode. BlendMode requires API 29.
     */
    public static int a() {
        return android.graphics.BlendMode.PLUS.ordinal();
    }
}
