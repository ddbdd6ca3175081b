/*
 * Thin static wrapper that sets a RenderNode's alpha to the given value.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class RenderNodeAlpha {
    public static void setAlpha(RenderNode renderNode, float alpha) {
        renderNode.setAlpha(alpha);
    }
}
