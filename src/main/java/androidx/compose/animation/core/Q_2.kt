/*
 * Six lambdas chosen by a. Index 0 passes a Dp to VectorConvertersKt.b, and index 1 forwards to
 * TextFieldKeyInput.h. Indices 2 and 5 or above only cast the argument, to Size and to a_2, and
 * return Unit. Index 3 returns no enter transition, and index 4 passes "projectv2" to a string
 * callback. A failed cast throws ClassCastException.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import io.ktor.serialization.a_2

class Q_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.b(value as Dp)

        1 -> TextFieldKeyInput.h(value as TextFieldPreparedSelection)

        2 -> {
            value as Size
            Unit
        }

        3 -> {
            value as AnimatedContentTransitionScope<*>
            EnterTransition.Companion.None
        }

        4 -> {
            (value as (String?) -> Unit).invoke("projectv2")
            Unit
        }

        else -> {
            value as a_2
            Unit
        }
    }
}
