/*
 * Kind 0 passes an AnimationVector2D to m. Any other kind calls the given String callback once
 * with "lora_list" and returns Unit.
 */
package androidx.compose.animation.core

class LoraListEmitter(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> m(p1 as AnimationVector2D)
            else -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("lora_list")
                Unit
            }
        }
    }
}
