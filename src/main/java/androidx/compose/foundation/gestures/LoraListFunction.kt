package androidx.compose.foundation.gestures

class LoraListFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds above 1 pass the fixed name "lora_list" to the callback.
     */
    // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
    // runs its own.
    override fun invoke(p1: Any?): Any? = when (kind) {
        else -> Unit.also { val emit = p1 as (String) -> Unit; emit("lora_list") }
    }
}
