package androidx.compose.foundation.gestures

import androidx.compose.runtime.retain.RetainedValuesStoreRegistry

class LoraListFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds above 1 pass the fixed name "lora_list" to the callback.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> AnchoredDraggableKt.c(p1)
        1 -> RetainedValuesStoreRegistry.a(p1)
        else -> Unit.also { val emit = p1 as (String) -> Unit; emit("lora_list") }
    }
}
