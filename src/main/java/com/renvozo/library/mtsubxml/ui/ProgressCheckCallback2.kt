/*
 * Confirm handler for the payment-success dialog. It dismisses the recharge dialog fragment and,
 * when a script session is open, sends the progress-check result to the page. The result goes
 * through the session script's evaluateJavascript as a JsCallback holding the script's handler
 * code, a ResponseMeta with the session model and code 0, and a map of transaction fields.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.PaymentResultDialogs
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class ProgressCheckCallback2(
    private val activity: MyRechargeDialogFragment,
    private val progressCheckData: ProgressCheckData
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
            activity.dismiss()
            val progressCheckData = progressCheckData
            val scriptSession = activity.scriptSession
            // With no script session the page gets no result and only the dismiss takes effect.
            if (scriptSession != null) {
                val hashMap = HashMap<String, Any?>(8)
                hashMap["transaction_type"] = progressCheckData.transaction_type
                // transaction_id is converted to a string, while the other fields are put in as
                // they are.
                hashMap["transaction_id"] = progressCheckData.transaction_id.toString()
                hashMap["transaction_status"] = progressCheckData.transaction_status
                hashMap["delivery_status"] = progressCheckData.delivery_status
                hashMap["pay_status"] = progressCheckData.pay_status
                val evaluateJavascript = scriptSession.script
                val handlerCode = evaluateJavascript.handlerCode
                val model = scriptSession.model
                evaluateJavascript.evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(model, 0),
                        hashMap
                    )
                )
            }
            val vipWindowCallback = activity.windowConfig.vipWindowCallback
    }
}
