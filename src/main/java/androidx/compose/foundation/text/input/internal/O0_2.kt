/*
 * Runs one of four no-argument actions on captured b, chosen by a; kinds 0 to 2 pass b to a static
 * helper of its type and return its result.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.focus.FocusManager
import androidx.media3.ui.compose.state.ProgressStateWithTickCount
import com.renvozo.library.account.city.activity.AccountSdkChooseCityFragment

// Several lambdas merged into one class; a selects the body, b is the captured value.
class O0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        // Any other a clears focus and needs b to be a FocusManager.
        return when (a) {
            0 -> TextFieldDecoratorModifierNode.r(b as TextFieldDecoratorModifierNode)
            1 -> ProgressStateWithTickCount.a(b as ProgressStateWithTickCount)
            2 -> AccountSdkChooseCityFragment.viewModelOf(b as AccountSdkChooseCityFragment)
            else -> {
                (b as FocusManager).clearFocus()
                Unit
            }
        }
    }
}
