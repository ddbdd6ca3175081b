/*
 * Kind 0 forwards to SaversKt.f, and kind 1 returns ExitTransition.None. Kind 2 calls a String
 * callback with "projectv2". Others configure a k_2.d_2 builder.
 */
package androidx.compose.ui.text

import androidx.compose.animation.ExitTransition
import coil3.compose.b_2
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2

class NavTransitionFunction(
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.f(p1)
        1 -> ExitTransition.None
        2 -> {
            (p1 as (String) -> Any?)("projectv2")
            Unit
        }
        else -> {
            // ZoneParsingFunction(2) falls into its else branch, which calls e("z") on a k_2.d_2.
            l_2.a(p1 as k_2.d_2, arrayOf<Function1<*, *>>(ZoneParsingFunction(2)), b_2(4))
            Unit
        }
    }
}
