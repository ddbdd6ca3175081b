/*
 * Sends one argument through one of five handlers chosen by the stored case index. The cases cover
 * offsets, window insets, Long values and transition scopes, which always get no exit animation.
 * Any index above 3 applies one timeout value to the argument through three calls.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.g
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.ui.geometry.Offset

import io.ktor.client.plugins.M_2

class ExitTransitionDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as Offset; p(p1) }
        1 -> { p1 as WindowInsetsHolder; g(p1) }
        2 -> { p1 as Long; SelectionRegistrarImpl.c(p1) }
        3 -> { p1 as AnimatedContentTransitionScope<*>; ExitTransition.None }
        else -> {
            val b = p1 as M_2
            // One local feeds all three calls, so editing it changes every one of them together.
            val timeout = 180_000L
            b.c(timeout); b.d(timeout); b.b(timeout)
            Unit
        }
    }
}
