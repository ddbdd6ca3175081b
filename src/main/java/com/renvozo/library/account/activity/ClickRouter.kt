/*
 * Turns a view click into one of two actions chosen by the integer mode. Mode 0 treats the target
 * as the switch-account screen: it reports a back click and closes it. Any other mode treats the
 * target as the product dialog: it reports a pay-channel click with parameters taken from the
 * selected product, then starts payment. The target is untyped and is cast on each click, so the
 * mode and the target type must match when the router is built.
 */
package com.renvozo.library.account.activity

import android.view.View
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.ui.LanveBexMdDialogFragment
import talnenix.util.ProductListHelper
import java.util.HashMap

class ClickRouter(val target: Any, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Back button of the switch account top bar
                val activity = target as SwitchAccountActivity
                AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "15", "2", "C15A2L1S1")
                AccountAnalytics.userClickInFullScreen(ScreenName.SWITCH, "back")
                activity.finish()
            }

            else -> {
                // A mismatched target throws ClassCastException here.
                val dialog = target as LanveBexMdDialogFragment
                val presenter = dialog.presenter
                // Both keys are optional. With no adapter or no selected item, the map stays
                // empty. A product whose meidou_rights count is non-empty gives half_window_type
                // "5", and any other product gives "4". pay_channel is added only when
                // ProductListHelper returns a channel.
                val reportParams = HashMap<String, String>().apply {
                    presenter.productAdapter?.selectedItem?.let { productBean ->
                        if (productBean.meidou_rights.count.isNotEmpty()) {
                            put("half_window_type", "5")
                        } else {
                            put("half_window_type", "4")
                        }
                    }
                    presenter.productAdapter?.selectedItem?.let { productBean ->
                        ProductListHelper.getOuterShowChannel(productBean)?.let {
                            put("pay_channel", it.pay_channel)
                        }
                    }
                }
                StatisticsUtils.vipCommonDialogEvent(
                    eventId = "vip_pay_channel_click",
                    trace_id = dialog.config.pointArgs.traceId,
                    customParams = reportParams,
                )
                dialog.submitProductPayment(null, true)
            }
        }
    }
}
