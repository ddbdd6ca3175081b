package androidx.compose.foundation.gestures

class AnchoredDragFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Kinds other than 0 pass the fixed text "message" to the callback and return Unit.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> Unit.also { val emit = p1 as (String) -> Unit; emit("message") }
        }
    }
}
