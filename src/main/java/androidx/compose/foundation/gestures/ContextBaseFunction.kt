package androidx.compose.foundation.gestures

import android.content.Context
import android.content.ContextWrapper

class ContextBaseFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds unwrap one ContextWrapper level only. Any other context gives null.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // The number is truncated to Int, so ("a", 2.9) gives "a:2".
            1 -> run { val (left, right) = p1 as Pair<String, Number>; left + ":" + right.toInt() }
            2 -> Unit.also { p1 as Boolean }
            else -> run { val context = p1 as Context; if (context is ContextWrapper) context.baseContext else null }
        }
    }
}
