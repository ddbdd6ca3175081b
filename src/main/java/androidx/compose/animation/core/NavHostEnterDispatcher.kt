/*
 * Sends one argument through five cases chosen by the stored case index. The cases are two helper
 * calls, a scope given EnterTransition.None, and a String callback called with "projectv2". Any
 * index above 3 applies one timeout value through three calls on the M_2 argument.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.c

import io.ktor.client.plugins.M_2

class NavHostEnterDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector2D; n(p1) }
        1 -> { p1 as WindowInsetsHolder; c(p1) }
        2 -> { p1 as AnimatedContentTransitionScope<*>; EnterTransition.None }
        3 -> { val l = p1 as (String) -> Unit; l("projectv2"); Unit }
        else -> {
            val b = p1 as M_2
            // A single local supplies the same value to c, d and b, so the three cannot get out of
            // step.
            val timeout = 180_000L
            b.c(timeout); b.d(timeout); b.b(timeout)
            Unit
        }
    }
}
