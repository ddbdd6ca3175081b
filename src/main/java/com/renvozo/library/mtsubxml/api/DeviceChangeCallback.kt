/*
 * Takes the bound and current uid/gid pairs from a device-change check and decides whether to
 * request repeat-purchase popup data. If all four ids are empty, the loading callback is ended at
 * once. Otherwise the request is sent, and LoginVipCallback takes over ending the callback, with
 * requestType, config and activity passed along.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.RepeatPurchasePopupReqData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper

internal class DeviceChangeCallback(
    private val requestType: Int,
    private val config: TalneNixWindowConfigForServe,
    private val activity: FragmentActivity?,
    private val callback: LanveBexLoadingDialogHelper.LoadingDialogCallback
) : TalneNix.DeviceChangeCheckCallback {

    override fun onCallback(
        bindUid: String,
        bindGid: String,
        nowUid: String,
        nowGid: String,
        bindDeviceCount: Int
    ) {
        val ids = listOf(
            bindUid,
            bindGid,
            nowUid,
            nowGid
        )

        // The repeat-purchase popup is only requested when at least one id is present
        if (ids.all { it.isEmpty() }) {
            // No request is made on this branch, so the callback has to be completed and dismissed
            // here.
            callback.run {
                onComplete()
                onDismiss()
            }
        } else {
            // The device count is sent as its decimal string, so 3 becomes "3". It is also passed
            // to LoginVipCallback as changeIndex.
            TalneNix.userRepeatPurchasePopupDataRequest(
                RepeatPurchasePopupReqData(
                    bindUid,
                    bindGid,
                    nowUid,
                    nowGid,
                    "$bindDeviceCount"
                ),
                LoginVipCallback(callback, bindDeviceCount, requestType, config, activity)
            )
        }
    }

}
