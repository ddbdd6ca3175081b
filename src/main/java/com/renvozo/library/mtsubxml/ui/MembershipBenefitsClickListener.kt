/*
 * Click handler for the membership-benefits entry. It notifies the presenter's listener of the
 * activity and logs a benefits click event, with no rapid-click guard.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils

class MembershipBenefitsClickListener(private val presenter: LanveBexDialogPresenter) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val m = presenter
        val callback = m.listener
        val cfg = m.config
        callback?.onActivityAttached(presenter.activity)
        val source = cfg.pointArgs.source
        val bannerLocation = cfg.pointArgs.location
        // Arguments not named here take the default values of vipCommonDialogEvent.
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_all_membership_benefits_click",
            touch_type = cfg.pointArgs.touch,
            location = bannerLocation,
            source = source,
            customParams = cfg.pointArgs.customParams
        )
    }
}
