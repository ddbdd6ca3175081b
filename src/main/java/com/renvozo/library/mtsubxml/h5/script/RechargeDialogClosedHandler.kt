/*
 * Sends a "closed" notice to the H5 page for a recharge bottom dialog. The reply is a success meta
 * (0, 27, no message) tied to the request model, with {"closed": true} under the script's
 * handlerCode.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

/**
 * Unlike the other handlers, script and model are public properties here.
 */
class RechargeDialogClosedHandler(
    val script: TalneNixShowRechargeBottomDialogScript,
    val model: TalneNixShowRechargeBottomDialogScript.Model
) {
    fun onClosed() {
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
