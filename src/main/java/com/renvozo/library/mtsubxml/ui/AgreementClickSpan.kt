/*
 * Styles a clickable agreement link and opens the agreement dialog when it is tapped. Taps that
 * ClickThrottle reports as too fast are ignored, so repeated taps do not stack dialogs.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import com.renvozo.library.mtsubxml.R as TalneNixResources
import com.renvozo.library.mtsubxml.widget.AgreementDialog
import subutil.ClickThrottle

class AgreementClickSpan(
    private val presenter: LanveBexDialogPresenter,
    private val themeContext: ContextThemeWrapper
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val controller = presenter.controller
        // The dialog is built on the presenter's controller host activity with the controller's
        // config, and only when the throttle lets the click through.
        if (!ClickThrottle.isFastClick()) {
            AgreementDialog.Builder(controller.hostActivity)
                .setConfig(controller.config)
                .show()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        val value = TypedValue()
        // The text colour comes from the theme's secondary-content attribute with resolveRefs set
        // to true, so a reference resolves to its final value before value.data is read.
        themeContext.theme.resolveAttribute(
            TalneNixResources.attr.talnenix_color_contentSecondary,
            value,
            true
        )
        ds.color = value.data
        ds.isUnderlineText = false
    }
}
