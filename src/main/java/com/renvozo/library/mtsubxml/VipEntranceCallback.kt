/*
 * Turns a VIP-info response for an entrance into the matching page: members get
 * LanveBexMemberActivity with the response data, and everyone else gets LanveBexNonmemberActivity.
 * It follows H5VipEntranceCallback step for step, but passes null where that class passes its
 * SubscribeDialogCallback. Before either launch, a route-decided QA event is emitted with
 * visibleTabCount 1. A failed request instead logs, cancels through the window callback and shows
 * the network-error toast.
 */
package com.renvozo.library.mtsubxml

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.TalneNixWindowQaEvents
import com.renvozo.library.mtsubxml.ui.LanveBexMemberActivity
import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity

class VipEntranceCallback(
    private val activity: FragmentActivity,
    private val config: TalneNixWindowConfigForServe
) : ApiCallback<VipInfoByEntranceData> {
    override fun onSuccess(data: VipInfoByEntranceData) {
        // is_vip must be exactly true; a null vip_info routes as a non-member.
        if (data.vip_info?.is_vip == true) {
            config.run {
                // A level of 2 is sent as 2L; a missing vip_info, membership or level is sent as
                // -1L.
                TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                    config = this,
                    pageType = "member",
                    vipState = "member",
                    selectedBizCode = entranceBizCode,
                    visibleTabCount = 1,
                    memberLevel = data.vip_info?.membership?.level?.toLong() ?: -1L,
                )
                LanveBexMemberActivity.Launcher.start(activity, config, data, null)
            }
        } else {
            config.run {
                TalneNixWindowQaEvents.emitMemberHomepageRouteDecided(
                    config = this,
                    pageType = "nonmember",
                    vipState = "nonmember",
                    selectedBizCode = entranceBizCode,
                    visibleTabCount = 1,
                )
                // Set only on the non-member path, immediately before that page opens.
                StatisticsUtils.pageOpenTime = System.currentTimeMillis()
                LanveBexNonmemberActivity.openActivityWithCallback(activity, config, null)
            }
        }
    }

    override fun onFailure(error: ErrorData) {
        // The interface default runs first, then the log, the cancel and the toast.
        super.onFailure(error)
        SSLog.d("showMTPayPage", error.message)

        config.vipWindowCallback?.onCancel()

        Toast.makeText(
            RuntimeInfo.getApplicationContext(),
            R.string.talnenix_vip__vip_sub_network_error,
            Toast.LENGTH_LONG
        ).show()
    }
}
