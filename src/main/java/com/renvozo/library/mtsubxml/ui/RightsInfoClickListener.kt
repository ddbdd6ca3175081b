/*
 * Requests rights info for one commodity when its view is clicked, opening the loading dialog
 * first and routing the response through RightsInfoCallback wrapped in UserRightsCallback.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountUtils
import android.view.View
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.RightsInfoReqData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.UserRightsCallback

internal class RightsInfoClickListener(
    private val owner: LanveBexDialogFragment,
    private val rightsInfo: VipInfoByEntranceData.RightsInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing when the owner has no presenter, so no loading dialog is opened without a
        // request behind it.
        owner.presenter?.let { presenter ->
            val commodityId = rightsInfo.commodity_id
            // The loading dialog opens before the request so that RightsInfoCallback.hideLoading
            // has something to close.
            presenter.showLoadingDialog()
            val appId = presenter.appId.toString()
            val traceId = presenter.config.pointArgs.traceId
            val callback = RightsInfoCallback(presenter)
            // 渠道：Google 订阅渠道为 "2"，其余为 "1"
            val channel = if (RuntimeInfo.isGoogleSubChannel) "2" else "1"
            // The request carries the presenter's app id as a string, the current account uid, the
            // commodity id and the trace id from the point args.
            TalneNix.getRightsInfo(
                RightsInfoReqData(appId, channel, AccountUtils.getUid(), commodityId, traceId),
                UserRightsCallback(callback)
            )
        }
    }
}
