/*
 * Routes one argument by the stored case index. Sizes and window insets go to helpers, and scopes
 * get EnterTransition.None. Any index above 2 calls a String callback with the literal "projectv2"
 * and returns Unit.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.k
import androidx.compose.ui.unit.IntSize

import kotlin.Unit

class IntSizeDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as IntSize; a(p1) }
        1 -> { p1 as WindowInsetsHolder; k(p1) }
        2 -> { p1 as AnimatedContentTransitionScope<*>; EnterTransition.None }
        else -> { val l = p1 as (String) -> Unit; l("projectv2"); Unit }
    }
}
