package androidx.compose.foundation.gestures

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsScaleFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Other kinds scale the layer by 1.05 on both axes, so 100 px draws as 105 px.
     */
    // Kind 0 was library code that the shrinker merged into this class; the library
    // runs its own.
    override fun invoke(p1: Any?): Any? = when (kind) {
        else -> Unit.also { p1 as GraphicsLayerScope; p1.scaleX = 1.05f; p1.scaleY = 1.05f }
    }
}
