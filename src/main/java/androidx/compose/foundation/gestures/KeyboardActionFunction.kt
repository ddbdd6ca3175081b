package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.text.TextLinkStyles

/**
 * Source is a function for kind 0, TextLinkStyles for kind 1, or a no-argument action for other
 * kinds.
 */
class KeyboardActionFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds check only the scope's type, then run the stored action and return Unit.
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> Unit.also { kotlin.run { val action = this.source as () -> kotlin.Unit; p1 as KeyboardActionScope; action.invoke() } }
        }
    }
}
