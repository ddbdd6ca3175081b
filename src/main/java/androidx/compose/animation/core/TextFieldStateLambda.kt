/*
 * Kind 0 passes an IntSize to a, and kind 1 passes a TextFieldValue to LegacyTextFieldState.d.
 * Kind 2 sends "lora_list" to a String callback. Any other kind returns the last character of a
 * regex match.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize

class TextFieldStateLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> a(p1 as IntSize)
            1 -> LegacyTextFieldState.d(p1 as TextFieldValue)
            2 -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("lora_list")
                Unit
            }
            else -> (p1 as MatchResult).value.takeLast(1)
        }
    }
}
