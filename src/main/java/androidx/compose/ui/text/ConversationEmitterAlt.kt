/*
 * Calls the supplied emitter once with "conversation"; restore forwards values to G.
 */
package androidx.compose.ui.text

object ConversationEmitterAlt : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> G(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("conversation")
    }
}
