package androidx.compose.ui.graphics;

public final class p0 {
    /**
     * Filters with color blended under mode. Requires API 29.
     */
    public static android.graphics.BlendModeColorFilter a(int color, android.graphics.BlendMode mode) {
        return new android.graphics.BlendModeColorFilter(color, mode);
    }
}
