package com.renvozo.library.mtsubxml.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.View
import app.pricing.ClickThrottle
import com.renvozo.library.talnenix.bean.ProductListData

/**
 * The protocol words in the pay window's check-box text: a tap opens the product's protocol page
 * (check_box.link_url) in the SDK's web page.
 */
class ProtocolClickableSpan(
    private val presenter: LanveBexDialogPresenter,
    private val product: ProductListData.ListData,
    private val context: ContextThemeWrapper
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Rapid repeated taps are ignored, so the page doesn't open twice.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        SubSimpleWebActivity.Launcher.start(
            context,
            presenter.config.themePathInt,
            product.check_box.link_url,
            false,
            product.check_box.link_words
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour comes from the colour span set beside this one; only the underline is off.
        ds.isUnderlineText = false
    }
}
