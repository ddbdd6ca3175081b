/*
 * Sizes a RenderNode to width by height with its top-left corner fixed at 0,0, so any earlier
 * offset is dropped.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class RenderNodePositioner {
    public static void setSize(RenderNode renderNode, int width, int height) {
        renderNode.setPosition(0, 0, width, height);
    }
}
