/*
 * Creates a new RenderNode with a fixed name string on each call.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class ShadowRenderNode {
    public static RenderNode create() {
        return new RenderNode("OffscreenLayer.shadow");
    }
}
