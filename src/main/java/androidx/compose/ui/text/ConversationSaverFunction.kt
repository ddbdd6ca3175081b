/*
 * Calls the supplied emitter once with "conversation"; restore forwards values to f0.
 */
package androidx.compose.ui.text

object ConversationSaverFunction : Function1<(String) -> Unit, Unit> {
    val restore: (Any) -> Any? = { value -> f0(value) }

    override fun invoke(emit: (String) -> Unit) {
        emit("conversation")
    }
}
