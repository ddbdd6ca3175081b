/*
 * Handles the result of a device-change check. If any of the bound or current uid and gid values
 * is non-empty, it requests repeat-purchase popup data and passes the outcome to a
 * LoginVipCallback built from this checker's listener, channel, product type, config and activity.
 * Otherwise it closes the loading listener itself.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.RepeatPurchasePopupReqData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingDialogHelper

class DeviceChangeChecker(
    val productType: Int,
    val config: TalneNixWindowConfigForServe,
    val activity: FragmentActivity,
    val listener: LoadingDialogHelper.LoadingCallback
) : TalneNix.DeviceChangeCheckCallback {
    override fun onCallback(
        bindUid: String,
        bindGid: String,
        nowUid: String,
        nowGid: String,
        payChannel: Int,
    ) {
        val checkList = arrayOf(bindUid, bindGid, nowUid, nowGid)
            .filter { it.isNotEmpty() }
        // One non-empty id is enough: if only nowUid is set, the request still goes out. If all
        // four are empty, the popup request is skipped.
        if (checkList.isNotEmpty()) {
            TalneNix.userRepeatPurchasePopupDataRequest(
                RepeatPurchasePopupReqData(
                    bindUid,
                    bindGid,
                    nowUid,
                    nowGid,
                    payChannel.toString()
                ),
                LoginVipCallback(listener, payChannel, productType, config, activity)
            )
            return
        }
        listener.onComplete()
        // onComplete always runs first. AbstractMethodError is swallowed so that a listener class
        // without an onDismiss body at runtime does not crash the check.
        try {
            listener.onDismiss()
        } catch (e: AbstractMethodError) {
            // Ignore if not override this method
        }
    }
}
