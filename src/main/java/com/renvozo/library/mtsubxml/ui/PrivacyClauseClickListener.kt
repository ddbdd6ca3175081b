/*
 * Click handler that reports the privacy-clause event with the window config's point-argument
 * source and custom params, then passes the member activity to the config's window callback
 * through onProductSelectedClose when a callback is set.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class PrivacyClauseClickListener(
    private val config: TalneNixWindowConfigForServe,
    private val activity: LanveBexMixedMemberActivity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_privacy_clause_click",
            source = config.pointArgs.source,
            customParams = config.pointArgs.customParams,
        )

        val activityInstance = activity

        // 隐私条款点击
        config.vipWindowCallback?.onProductSelectedClose(activityInstance)
    }

}
