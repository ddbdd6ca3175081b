/*
 * Handles a tap on the pay channel entry and then closes the dialog.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import talnenix.util.ProductListHelper

/**
 * 支付渠道点击
 */
class PayChannelClickListener(private val presenter: LanveBexDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        presenter.presenter.productAdapter?.getSelectedItem()?.let { _ ->
            presenter.windowCallback?.let { }
        }
        // The event always carries half_window_type "0" and the tab code. pay_channel is added
        // only when a product is selected and has an outer show channel.
        val statParams = hashMapOf("half_window_type" to "0")
        presenter.presenter.productAdapter?.getSelectedItem()?.let { item ->
            ProductListHelper.getOuterShowChannel(item)?.let {
                statParams["pay_channel"] = it.pay_channel
            }
        }
        statParams["tab_code"] = presenter.tabCode
        StatisticsUtils.vipCommonDialogEvent(
            "vip_pay_channel_click", 0, null, null, 0,
            null, 0, 0, 0, 0, null, null,
            presenter.config.pointArgs.traceId, statParams
        )

        // The dialog is closed after the event is built from the fragment's tab code and config.
        presenter.closeDialog(null, true)
    }
}
