/*
 * Wraps two platform calls: creating a RenderNode with a fixed debug name, and turning force-dark
 * off for a View.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;
import android.view.View;

public final class EdgeEffectRenderUtils {
    public static RenderNode createRenderNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }
}
