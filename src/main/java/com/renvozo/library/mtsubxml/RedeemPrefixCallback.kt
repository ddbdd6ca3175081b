/*
 * Takes fetched redeem prefix data, stores it, and then shows the redeem dialog with the arguments
 * this callback was built with. The data goes to preferences as JSON, together with the fetch
 * time, and into RuntimeInfo. RedeemDialogLauncher reads RuntimeInfo for its prefix check, so
 * storing has to come before showRedeemDialog.
 */
package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.utils.SPUtils

class RedeemPrefixCallback(
    private val theme: Int,
    private val activity: FragmentActivity,
    private val callback: RedeemDialogCallback?,
    private val redeemCode: String,
    private val redeemCodeUserBackgroundImg: String,
    private val useRedeemCodeSuccessImg: String,
) : TalneNix.RequestCallback<GetRedeemPrefixData> {
    override fun onCallback(requestBody: GetRedeemPrefixData) {
        requestBody.apply {
            SPUtils.setRedeemPrefixTime(activity, System.currentTimeMillis())
            SPUtils.setRedeemPrefix(activity, GsonUtils.Gson().toJson(this))
            RuntimeInfo.setRedeemCode(this)
        }
        RedeemDialogLauncher.showRedeemDialog(theme, activity, callback, redeemCode, redeemCodeUserBackgroundImg, useRedeemCodeSuccessImg)
    }

    override fun onFailure(error: ErrorData) {
    }
}
