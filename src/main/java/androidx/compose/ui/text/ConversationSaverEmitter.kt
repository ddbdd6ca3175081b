/*
 * Calls the supplied emitter once with "conversation"; restore forwards values to h.
 */
package androidx.compose.ui.text

object ConversationSaverEmitter : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> h(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("conversation")
    }
}
