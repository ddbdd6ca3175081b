/*
 * Places a render node at the origin, so initialX and initialY act as its width and height.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class RenderNodeUtil {
    public static void setRenderNodePosition(RenderNode renderNode, int initialX, int initialY) {
        renderNode.setPosition(0, 0, initialX, initialY);
    }
}
