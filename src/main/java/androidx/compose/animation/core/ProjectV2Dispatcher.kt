/*
 * Dispatches one argument by the stored case index. Vectors and window insets go to helpers,
 * scopes get EnterTransition.None, and index 3 calls a String callback with "projectv2". Any index
 * above 3 passes one timeout value to the argument through three calls.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.j

import io.ktor.client.plugins.M_2

class ProjectV2Dispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector2D; o(p1) }
        1 -> { p1 as WindowInsetsHolder; j(p1) }
        2 -> { p1 as AnimatedContentTransitionScope<*>; EnterTransition.None }
        3 -> { val l = p1 as (String) -> Unit; l("projectv2"); Unit }
        else -> {
            val b = p1 as M_2
            // The value is shared by all three calls, so changing it here changes every one of
            // them at once.
            val timeout = 180_000L
            b.c(timeout); b.d(timeout); b.b(timeout)
            Unit
        }
    }
}
