/*
 * Makes a clickable stretch of agreement text that opens a protocol dialog for the presenter's
 * fragment and ignores rapid repeated taps. When drawn, the text takes a color resolved from the
 * wrapped context's theme and has no underline.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ProtocolDialog
import app.pricing.ClickThrottle

class AgreementClickableSpan(
    private val presenter: LanveBexDialogPresenter,
    private val context: ContextThemeWrapper
) : ClickableSpan() {
    /**
     * If the fragment is no longer attached to an activity, the click does nothing, because the
     * dialog builder needs an activity.
     */
    override fun onClick(widget: View) {
        val host = presenter.fragment

        if (!ClickThrottle.isRapidClick()) {
            val activity = host.activity ?: return
            ProtocolDialog.Builder(activity).setConfig(host.config).show()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        val colorAttr = R.attr.talnenix_color_contentSecondary
        val color = TypedValue()
        // resolveAttribute fills color with the attribute's resolved value, and its data field is
        // then used as the color int.
        context.theme.resolveAttribute(colorAttr, color, true)
        ds.color = color.data
        ds.isUnderlineText = false
    }
}
