/*
 * Makes a span of text open a ProtocolDialog built from the given window config when tapped, drawn
 * in the theme's secondary content color without an underline.
 */
package app.pricing

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.ProtocolDialog

class DialogClickableSpan(
    activity: FragmentActivity,
    private val talnenixWindowConfigForServe: TalneNixWindowConfigForServe
) : ClickableSpan() {

    /**
     * Stored as a plain Activity, which is all the dialog builder and theme lookup below are
     * given.
     */
    private val activity: Activity = activity

    override fun onClick(widget: View) {
        ProtocolDialog.Builder(activity)
            .setConfig(talnenixWindowConfigForServe)
            .show()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The color is resolved from this activity's theme on every draw.
        ds.color =
            TypedValue().let {
                activity.theme.resolveAttribute(
                    R.attr.talnenix_color_contentSecondary,
                    it,
                    true
                )
                it.data
            }
        ds.isUnderlineText = false
    }
}
