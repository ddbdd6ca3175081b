/*
 * Four lambdas chosen by a. Index 0 passes an Int to VectorConvertersKt.l, and index 1 forwards to
 * TextFieldKeyInput.c. Index 2 returns no enter transition whatever the scope. Index 3 or above
 * passes "projectv2" to a string callback.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection

class O_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.l(value as Int)

        1 -> TextFieldKeyInput.c(value as TextFieldPreparedSelection)

        2 -> {
            value as AnimatedContentTransitionScope<*>
            EnterTransition.Companion.None
        }

        else -> {
            (value as (String?) -> Unit).invoke("projectv2")
            Unit
        }
    }
}
