/*
 * Handles the result of an account balance request. On success it opens a RedeemInfoDialog over
 * the host activity, styled from the serve config. On failure it only logs the error message and
 * passes it to showDebugReason, so the user sees no dialog.
 */
package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.AccountBalanceData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RedeemInfoDialog
import app.pricing.resolveIconS
import app.pricing.showDebugReason

/**
 * 余额查询回调，成功后弹出余额弹窗
 */
class MdBalanceCallback(
    val hostActivity: FragmentActivity,
    val serveConfig: TalneNixWindowConfigForServe,
) : TalneNix.RequestCallback<AccountBalanceData> {
    override fun onCallback(requestBody: AccountBalanceData) {
        // Theme and icon are read from serveConfig when the callback fires, not when it is built.
        val themePathInt = serveConfig.themePathInt
        val iconS = resolveIconS(serveConfig)
        RedeemInfoDialog(
            hostActivity,
            themePathInt,
            requestBody,
            null,
            iconS
        ).show()
    }

    override fun onFailure(error: ErrorData) {
        SSLog.d("showMDBalanceDialog", error.message)
        showDebugReason("showMDBalanceDialog: 余额查询失败 ${error.message}")
    }
}
