package androidx.compose.foundation.gestures

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.io.File

class DraggableFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Source type depends on kind: State, MutableState, File directory, or Collection.
        // Kinds 0 and 3 and above (the former else) were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // Stores the Boolean in the state and returns Unit.
            1 -> run { val state = this.source as MutableState<Boolean>; val value = p1 as Boolean; state.value = value }
            // Resolves the String as a child path under the source directory.
            else -> File(this.source as File, p1 as String)
        }
    }
}
