/*
 * Kind 0 forwards to SaversKt.P. Kind 1 converts an Int through
 * AccountSdkHelpCenterViewModel.convertIndex. Kind 2 returns EnterTransition.None. Others call a
 * String callback with "projectv2" and return Unit.
 */
package androidx.compose.ui.text

import androidx.compose.animation.EnterTransition
import com.renvozo.library.account.activity.help.viewmodel.AccountSdkHelpCenterViewModel

class HelpCenterFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.P(p1)
        1 -> AccountSdkHelpCenterViewModel.convertIndex(p1 as Int)
        2 -> EnterTransition.None
        else -> {
            (p1 as (String) -> Any?)("projectv2")
            Unit
        }
    }
}
