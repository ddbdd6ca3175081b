/*
 * Kind 0 ignores its argument and returns Offset.Zero. Any other kind requires an
 * AnimatedContentTransitionScope and returns ExitTransition.None, so there is no exit animation.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.geometry.Offset

class NavTransitionProvider(
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> Offset.Zero
            else -> {
                arg as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
        }
    }
}
