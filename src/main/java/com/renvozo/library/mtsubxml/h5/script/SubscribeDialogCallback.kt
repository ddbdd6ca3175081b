/*
 * Relays subscribe-dialog events back to the web page that opened the dialog, each one by building
 * a JsCallback with the script's handlerCode and a ResponseMeta for the same model, then passing
 * it to script.evaluateJavascript. Login-state change and close each send a one-entry map with a
 * true flag, and a progress check sends a flattened transaction record. Pay cancellation and
 * failure send no payload, only a ResponseMeta with status 403 or 400 and a fixed message. The
 * script and model are held for the callback's whole life, so every reply goes to the same
 * handler.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckDataForH5
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class SubscribeDialogCallback(
    val script: TalneNixShowSubscribeDialogScript,
    val model: TalneNixShowSubscribeDialogScript.Model
) : TalneNixApiConfig {

    /**
     * Sends {"loginStateChanged": true}, so the page can tell this event apart from a close, which
     * uses the same meta values.
     */
    override fun onLoginStateChanged() {
        val returns = HashMap<String, Any?>(4)
        returns["loginStateChanged"] = true
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                returns
            )
        )
    }

    override fun onProgressChecked(
        progressCheckData: ProgressCheckData,
        data: ProductListData.ListData
    ) {
        // Copies only five fields into the page-facing shape, turning transaction_id into a String
        // whatever its source type; the data argument is not used.
        val returns = ProgressCheckDataForH5(
            transaction_type = progressCheckData.transaction_type,
            transaction_id = progressCheckData.transaction_id.toString(),
            transaction_status = progressCheckData.transaction_status,
            delivery_status = progressCheckData.delivery_status,
            pay_status = progressCheckData.pay_status
        )
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                returns
            )
        )
    }

    override fun onClosed() {
        val returns = HashMap<String, Any?>(4)
        returns["closed"] = true
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0, 27, null),
                returns
            )
        )
    }

    /**
     * Cancel and failure share the second and third meta values and differ only in 403 versus 400
     * and the message, with no payload.
     */
    override fun onPayCancelled() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode, ResponseMeta(
                    model, 403, 24, "Pay Cancelled"
                )
            )
        )
    }

    override fun onPayFailed() {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode, ResponseMeta(
                    model, 400, 24, "Pay Failed"
                )
            )
        )
    }
}
