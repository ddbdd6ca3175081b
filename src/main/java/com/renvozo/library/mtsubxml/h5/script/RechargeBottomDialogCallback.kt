/*
 * Translates recharge bottom dialog load events into replies to the H5 page. Each event builds a
 * JsCallback from the script's handlerCode and a ResponseMeta with the request model, then calls
 * script.evaluateJavascript. Errors become a 400 "Pay Failed" reply. Progress becomes a map of
 * transaction fields, and release becomes a success reply marked as closed.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.ui.RechargeFragment
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class RechargeBottomDialogCallback(private val script: TalneNixShowRechargeBottomDialogScript,
                                   private val model: TalneNixShowRechargeBottomDialogScript.Model):  RechargeFragment.LoadCallback {
    /**
     * Every error gets the same fixed 400 "Pay Failed" reply, and nothing from errorData is passed
     * on.
     */
    override fun onError(errorData: ErrorData) {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 400, 24, "Pay Failed")
            ))
    }


    override fun onProgress(progressCheckData: ProgressCheckData) {
        // Sends the five transaction fields as a map with transaction_id as a string. Unlike the
        // purchase dialog, no tabActiveType is added.
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                HashMap<String, Any>(8).apply {
                    put("transaction_type", progressCheckData.transaction_type)
                    put("transaction_id", progressCheckData.transaction_id.toString())
                    put("transaction_status", progressCheckData.transaction_status)
                    put("delivery_status", progressCheckData.delivery_status)
                    put("pay_status", progressCheckData.pay_status)

                }
            ))
    }

    /**
     * Release tells the page the dialog closed, using a success meta and {"closed": true}.
     */
    override fun release() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                HashMap<String, Any>(4).apply {
                    put("closed", true)
                })
        )
    }

}
