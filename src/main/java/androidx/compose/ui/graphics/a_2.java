package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class a_2 {
    /**
     * Each call creates a new node; the name only labels it for debugging.
     */
    public static RenderNode b() {
        return new RenderNode("OffscreenLayer.shadow");
    }
}
