/*
 * Creates a new RenderNode named "AndroidEdgeEffectOverscrollEffect" on every call.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class RenderNodeFactory {
    public static RenderNode createEdgeEffectNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }
}
