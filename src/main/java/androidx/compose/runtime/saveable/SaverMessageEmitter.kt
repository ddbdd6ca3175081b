/*
 * Invoking this object calls the given emitter once with the literal "message"; restore delegates
 * to b.
 */
package androidx.compose.runtime.saveable

object SaverMessageEmitterB : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> b(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("message")
    }
}
