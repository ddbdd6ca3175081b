package androidx.compose.foundation.gestures

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable

/**
 * Captures nothing. Any kind above 1 treats the argument as a String callback, passes it "message"
 * and returns Unit.
 */
class MessageEmitterFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> DragGestureDetectorKt.r(p1 as Offset)
            1 -> LazyStaggeredGridMeasureKt.b(p1 as Placeable.PlacementScope)
            else -> Unit.also { kotlin.run { val emit = p1 as (String) -> Unit; emit("message") } }
        }
    }
}
