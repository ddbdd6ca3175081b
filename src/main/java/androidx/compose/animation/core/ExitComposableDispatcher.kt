/*
 * Picks one of three handlers by the stored case index. Any index other than 0 or 1 only casts the
 * transition scope and returns ExitTransition.None, so the content leaves with no exit animation.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.e

class ExitComposableDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector2D; m(p1) }
        1 -> { p1 as WindowInsetsHolder; e(p1) }
        else -> { p1 as AnimatedContentTransitionScope<*>; ExitTransition.None }
    }
}
