package androidx.compose.foundation.gestures

import app.providers.JsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.F_2
import sql.SqlStatement

class JsonConfigFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds above 4 return the element only when it is an F_2, otherwise null.
     */
    // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
    // runs its own.
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Only checks that the argument is an Int.
        2 -> { p1 as Int; Unit }
        // Turns on pretty printing for the given builder.
        3 -> { p1 as JsonBuilder; p1.prettyPrint = true; Unit }
        // Kind 4 always throws NullPointerException after the cast.
        4 -> { p1 as SqlStatement; throw NullPointerException() }
        else -> { val element = p1 as CoroutineContext.Element; element as? F_2 }
    }
}
