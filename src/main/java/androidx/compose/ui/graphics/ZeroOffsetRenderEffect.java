/*
 * Creates a RenderEffect that offsets by zero on both axes, leaving content where it is.
 */
package androidx.compose.ui.graphics;

public final class ZeroOffsetRenderEffect {
    public static android.graphics.RenderEffect create() {
        return android.graphics.RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }
}
