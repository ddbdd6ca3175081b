/*
 * Calls the supplied emitter once with "conversation"; restore forwards values to j0.
 */
package androidx.compose.ui.text

object ConversationEmitterB : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> j0(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("conversation")
    }
}
