package androidx.compose.foundation.gestures

import androidx.compose.material3.TextKt
import androidx.compose.ui.text.TextLayoutResult

class TextLayoutFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds above 1 pass the fixed text "message" to the String callback and return Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> AnchoredDraggableState.b(p1)
        1 -> TextKt.m(p1 as TextLayoutResult)
        else -> Unit.also { val emit = p1 as (String) -> Unit; emit("message") }
    }
}
