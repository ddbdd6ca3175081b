package androidx.compose.foundation.gestures

class TextLayoutFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds above 1 pass the fixed text "message" to the String callback and return Unit.
     */
    // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
    // runs its own.
    override fun invoke(p1: Any?): Any? = when (kind) {
        else -> Unit.also { val emit = p1 as (String) -> Unit; emit("message") }
    }
}
