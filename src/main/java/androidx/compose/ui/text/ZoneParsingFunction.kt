package androidx.compose.ui.text

import androidx.compose.animation.ExitTransition
import kotlinx.datetime.format.k_2

/**
 * Kind 0 forwards to SaversKt.z, and kind 1 returns ExitTransition.None. Any other kind calls
 * e("z") on a k_2.d_2, as NavTransitionFunction does through ZoneParsingFunction(2).
 */
class ZoneParsingFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.z(p1)
        1 -> ExitTransition.None
        else -> {
            (p1 as k_2.d_2).e("z")
            Unit
        }
    }
}
