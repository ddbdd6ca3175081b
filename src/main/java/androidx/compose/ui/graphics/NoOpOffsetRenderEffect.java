/*
 * Builds a RenderEffect that offsets by zero on both axes, leaving content in place.
 */
package androidx.compose.ui.graphics;

public final class NoOpOffsetRenderEffect {
    public static android.graphics.RenderEffect create() {
        return android.graphics.RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }
}
