/*
 * Handles a tap on the membership-benefits entry of the half-window dialog. Quick repeat taps are
 * ignored. Otherwise the window callback is told which activity is attached, and a benefits click
 * event is logged with the config's point arguments.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.pricing.ClickThrottle
import com.renvozo.library.talnenix.core.log.StatisticsUtils

/**
 * 会员权益
 */
class BenefitsClickListener(private val presenter: LanveBexDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        // Nothing happens, not even the statistics event, once the fragment has no activity.
        val activity = presenter.activity ?: return
        val callback = presenter.windowCallback
        val cfg = presenter.config
        callback?.onActivityAttached(activity)
        val source = cfg.pointArgs.source
        val bannerLocation = cfg.pointArgs.location
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_all_membership_benefits_click",
            cfg.pointArgs.touch, null,
            null, bannerLocation, null, 0,
            0, source, 0,
            null, null, null, cfg.pointArgs.customParams
        )
    }
}
