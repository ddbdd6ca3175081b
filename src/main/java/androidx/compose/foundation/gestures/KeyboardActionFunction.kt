package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.TextKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLinkStyles

/**
 * Source is a function for kind 0, TextLinkStyles for kind 1, or a no-argument action for other
 * kinds.
 */
class KeyboardActionFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds check only the scope's type, then run the stored action and return Unit.
        return when (kind) {
            0 -> AnchoredDraggableState.Companion.g(this.source as (Any?) -> Any?, p1)
            1 -> TextKt.g(this.source as TextLinkStyles, p1 as AnnotatedString.Range<*>)
            else -> Unit.also { kotlin.run { val action = this.source as () -> kotlin.Unit; p1 as KeyboardActionScope; action.invoke() } }
        }
    }
}
