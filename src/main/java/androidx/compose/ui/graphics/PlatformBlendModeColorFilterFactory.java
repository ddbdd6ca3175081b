/*
 * Builds a platform BlendModeColorFilter that applies the given ARGB color int with the given
 * blend mode.
 */
package androidx.compose.ui.graphics;

public final class PlatformBlendModeColorFilterFactory {
    public static android.graphics.BlendModeColorFilter create(int color, android.graphics.BlendMode mode) {
        return new android.graphics.BlendModeColorFilter(color, mode);
    }
}
