package androidx.compose.foundation.gestures

/**
 * Captures nothing. Any kind above 1 treats the argument as a String callback, passes it "message"
 * and returns Unit.
 */
class MessageEmitterFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> Unit.also { kotlin.run { val emit = p1 as (String) -> Unit; emit("message") } }
        }
    }
}
