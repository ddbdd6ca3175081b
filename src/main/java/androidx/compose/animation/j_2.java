/*
 * Two static helpers. a reads the aggregate child kind set from the head of a LayoutNode's node
 * chain. b restores the canvas and then sets the draw size.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.node.LayoutNode;

public final class j_2 {

    public static int a(LayoutNode layoutNode) {
        return layoutNode.getNodes$ui().getHead$ui().getAggregateChildKindSet$ui();
    }

    public static void b(DrawContext drawContext, long size) {
        drawContext.getCanvas().restore();
        drawContext.setSize_uvyYCjk(size);
    }
}
