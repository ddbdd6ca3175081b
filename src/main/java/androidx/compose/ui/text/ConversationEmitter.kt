/*
 * Calls the supplied emitter once with "conversation"; restore forwards values to k.
 */
package androidx.compose.ui.text

object ConversationEmitter : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> k(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("conversation")
    }
}
