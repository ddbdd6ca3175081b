/*
 * Progress-check request callback for the recharge dialog fragment. On success it shows a
 * payment-success dialog whose theme, countdown and images come from the fragment's window config,
 * with ProgressCheckCallback2 on its button, so the page hears of success only once the user
 * confirms. On failure it answers the page directly.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.PaymentResultDialogs
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.R
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class ProgressCheckRequestCallback(
    private val activity: MyRechargeDialogFragment
) : TalneNix.RequestCallback<ProgressCheckData> {
    override fun onCallback(requestBody: ProgressCheckData) {
        // A fragment not attached to an activity shows no dialog, so the success result is then
        // never sent on.
        activity.activity?.let {
            PaymentResultDialogs.showSuccessDialog(
                activity = it,
                config = activity.windowConfig.themePathInt,
                countdownSeconds = activity.windowConfig.payDialogOkCountDown,
                dialogImage = activity.windowConfig.alertBackgroundImage,
                mdDialogImage = activity.windowConfig.mdBackgroundImage,
                title = activity.getString(R.string.talnenix_vip__fragment_md_recharge_ok),
                buttonClick = ProgressCheckCallback2(activity, requestBody)
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        // Every failure is reported the same way, as code 400 with "Pay Failed", whatever the
        // ErrorData holds; without a script session nothing is sent.
        activity.scriptSession?.let {
            it.script.evaluateJavascript(
                JsCallback(
                    it.script.handlerCode,
                    ResponseMeta(it.model, 400, "Pay Failed")
                )
            )
        }
    }
}
