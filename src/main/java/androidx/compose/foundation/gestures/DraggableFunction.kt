package androidx.compose.foundation.gestures

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder
import androidx.compose.ui.geometry.Offset
import java.io.File

class DraggableFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Source type depends on kind: State, MutableState, File directory, or Collection.
        return when (kind) {
            0 -> Draggable2DKt.b(source as State<*>, p1 as Offset)
            // Stores the Boolean in the state and returns Unit.
            1 -> run { val state = this.source as MutableState<Boolean>; val value = p1 as Boolean; state.value = value }
            // Resolves the String as a child path under the source directory.
            2 -> File(this.source as File, p1 as String)
            else -> PersistentVectorBuilder.a(this.source as Collection<*>, p1)
        }
    }
}
