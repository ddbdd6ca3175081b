package androidx.compose.foundation.gestures

class AnchorIndexFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Kinds other than 0 pass the fixed text "message" to the callback and return Unit.
        return when (kind) {
            0 -> AnchoredDraggableKt.a(p1 as Int)
            else -> Unit.also { val emit = p1 as (String) -> Unit; emit("message") }
        }
    }
}
