/*
 * Picks one of four handlers by the stored case index. The last handler, used for any index above
 * 2, sets field e of its ac.d_2 argument to true, so it changes its input instead of producing a
 * value.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.l

import kotlin.Unit

class JsonDslDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector4D; q(p1) }
        1 -> { p1 as WindowInsetsHolder; l(p1) }
        2 -> { p1 as AnimatedContentTransitionScope<*>; ExitTransition.None }
        else -> { val b = p1 as ac.d_2; b.e = true; Unit }
    }
}
