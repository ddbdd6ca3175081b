/*
 * Reports purchase dialog events back to the H5 page that opened the dialog. Each override wraps a
 * result in a JsCallback keyed by the script's handlerCode and a ResponseMeta holding the request
 * model, then calls script.evaluateJavascript. Successful events use 0 and 27 with map payloads.
 * Payment failure and cancellation use 400 and 403 with 24 and fixed texts.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class PurchaseDialogCallback(
    private val script: TalneNixShowPurchaseDialogScript,
    private val model: TalneNixShowPurchaseDialogScript.Model
) : TalneNixApiConfig {

    /**
     * Sends {"loginStateChanged": true} so the page can react to a login made inside the dialog.
     */
    override fun onLoginStateChanged() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(
                    model,
                    0,
                    27,
                    null
                ),
                HashMap<String, Any>(4).apply {
                    put("loginStateChanged", true)
                })
        )
    }

    override fun onProgressChecked(
        progressCheckData: ProgressCheckData,
        data: ProductListData.ListData
    ) {
        // The payload is a plain map rather than ProgressCheckDataForH5, so extra keys such as
        // tabActiveType can be added next to the transaction fields.
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                HashMap<String, Any>(8).apply {
                    put("transaction_type", progressCheckData.transaction_type)
                    // transaction_id is converted to a string before it is sent.
                    put("transaction_id", progressCheckData.transaction_id.toString())
                    put("transaction_status", progressCheckData.transaction_status)
                    put("delivery_status", progressCheckData.delivery_status)
                    put("pay_status", progressCheckData.pay_status)

                    // tabActiveType depends on the product. A non-empty meidou_rights.count gives
                    // 2, and an empty one gives 1.
                    if (data.meidou_rights.count.isNotEmpty()) {
                        put("tabActiveType", 2)
                    } else {
                        put("tabActiveType", 1)
                    }
                }
            ))
    }

    /**
     * Failure carries code 400 and "Pay Failed", with no payload.
     */
    override fun onPayFailed() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 400, 24, "Pay Failed")
            ))
    }

    /**
     * Cancellation carries code 403 and "Pay Cancelled", with no payload.
     */
    override fun onPayCancelled() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 403, 24, "Pay Cancelled")
            ))
    }

    /**
     * Closing the dialog is reported as success with {"closed": true}.
     */
    override fun onClosed() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(
                    model,
                    0,
                    27,
                    null
                ),
                HashMap<String, Any>(4).apply {
                    put("closed", true)
                })
        )
    }

}
