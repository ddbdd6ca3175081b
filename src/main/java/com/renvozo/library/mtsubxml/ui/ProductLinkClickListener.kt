/*
 * Opens the product's check box link in SubSimpleWebActivity using the config's theme. A blank or
 * whitespace-only link makes the click do nothing.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.ProtocolTextHelper
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class ProductLinkClickListener(
    private val product: ProductListData.ListData,
    private val activity: BaseSubActivity,
    private val config: TalneNixWindowConfigForServe
) : ProtocolTextHelper.ClickCallback {
    override fun onClick() {
        val linkUrl = product.check_box.link_url
        if (linkUrl.isNotBlank()) {
            SubSimpleWebActivity.Launcher.start(activity, config.themePathInt, linkUrl, false)
        }
    }
}
