/*
 * Either hides a button or shows it with text and enabled flag.
 */
package agent.display

import com.renvozo.picchi.R

sealed class ButtonVisibility {
    data object Hidden : ButtonVisibility()
    data class Visible(
        val textResId: Int = R.string.save_all,
        val enabled: Boolean = true
    ) : ButtonVisibility()
}
