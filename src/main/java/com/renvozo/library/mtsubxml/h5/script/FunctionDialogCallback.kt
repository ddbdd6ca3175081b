/*
 * Relays the outcome of a function dialog back to the H5 page that opened it. Every override
 * builds a JsCallback from the script's handlerCode and a ResponseMeta tied to the same request
 * model, then hands it to script.evaluateJavascript. Success events pass code 0 and 27 with no
 * message, plus an optional payload. Failure events pass 400, 403 or 500 with 24 and a message.
 * Each instance serves one script/model pair, so a page gets its replies under the handler it
 * registered.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckDataForH5
import com.renvozo.library.talnenix.bean.VirtualCurrencySettlementData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

/**
 * Holds the script that delivers JavaScript and the model echoed in every ResponseMeta, so replies
 * reach the page's original call.
 */
class FunctionDialogCallback(
    private val script: TalneNixShowFunctionDialogScript,
    private val model: TalneNixShowFunctionDialogScript.Model
) : TalneNixApiConfig {

    /**
     * Tells the page that the login state changed, using a success meta and a one-entry map.
     */
    override fun onLoginStateChanged() {
        val data = HashMap<String, Any>(4)
        data["loginStateChanged"] = true
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                data as Map<String, Any>
            )
        )
    }

    /**
     * Sends the five transaction fields as a ProgressCheckDataForH5, turning transaction_id into a
     * string before it goes to the page.
     */
    override fun onProgressChecked(
        progressCheckData: ProgressCheckData,
        data: ProductListData.ListData
    ) {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                ProgressCheckDataForH5(
                    progressCheckData.transaction_type,
                    progressCheckData.transaction_id.toString(),
                    progressCheckData.transaction_status,
                    progressCheckData.delivery_status,
                    progressCheckData.pay_status
                )
            )
        )
    }

    /**
     * Payment failure is reported with code 400 and the fixed text "Pay Failed", with no payload.
     */
    override fun onPayFailed() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 400, 24, "Pay Failed")
            )
        )
    }

    /**
     * Cancellation uses code 403, so the page can tell it apart from a failure (400).
     */
    override fun onPayCancelled() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 403, 24, "Pay Cancelled")
            )
        )
    }

    /**
     * Normal close sends {"closed": true} with a success meta. onErrorClosed sends the same map
     * with an error meta.
     */
    override fun onClosed() {
        val data = HashMap<String, Any>(4)
        data["closed"] = true
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                data as Map<String, Any>
            )
        )
    }

    override fun onBeanOrderSettled(requestBody: VirtualCurrencySettlementData) {
        // The inherited behavior runs before the page is notified.
        super.onBeanOrderSettled(requestBody)
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                HashMap<String, Any>().apply {
                    // The settled transaction id is sent as a string under "bean_order_id".
                    put("bean_order_id", requestBody.transactionId.toString())
                }
            )
        )
    }

    /**
     * Sends {"closed": true} with code 500 and a localized error text. With no application
     * context, the safe calls yield null and toString() turns it into the text "null".
     */
    override fun onErrorClosed() {
        val data = HashMap<String, Any>(4)
        data["closed"] = true
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(
                    model, 500, 24,
                    RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_md_data_error)
                        .toString()
                ),
                data as Map<String, Any>
            )
        )
    }

}
