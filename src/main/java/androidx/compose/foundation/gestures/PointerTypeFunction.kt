/*
 * Dispatches on kind: kind 0 hands a PointerType to AnchoredDraggableKt.b, and every other kind
 * returns true after a type check.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.PointerType
import okio.internal.m

class PointerTypeFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * An argument of the wrong type throws ClassCastException at the cast in either branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> AnchoredDraggableKt.b(p1 as PointerType)
        else -> true.also { p1 as m }
    }
}
