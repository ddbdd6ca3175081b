/*
 * Turns the result of a payment request started from the retention popup into a reply to the H5
 * page. Failures are split into cancellation, sent as 403 with "Pay Cancelled", and other errors,
 * sent with the error's own numeric code and message. Success sends the transaction fields as a
 * ProgressCheckDataForH5. Every reply goes through script.evaluateJavascript under the script's
 * handlerCode with the request model.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckDataForH5
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import talnenix.util.ErrorChecks

class RetentionRequestCallback(
    private val script: TalneNixShowRetentionPopupScript,
    private val model: TalneNixShowRetentionPopupScript.Model
) : TalneNix.RequestCallback<ProgressCheckData> {
    override fun onFailure(error: ErrorData) {
        // Cancellation is checked first and returns early, so it never reaches the numeric-code
        // path below.
        if ((ErrorChecks.isCancelError(error))) {
            script.evaluateJavascript(
                JsCallback(
                    script.handlerCode,
                    ResponseMeta(model, 403, 24, "Pay Cancelled")
                ))
            return
        }
        // error_code is parsed as an Int. If parsing fails, the exception is logged and 30000 is
        // used instead. Example: "1001" gives 1001, while "abc" is logged and gives 30000.
        val code = runCatching { error.error_code.toInt() }.onFailure { SSLog.e("MTScript", it, it.message) }.getOrDefault("30000".toInt())
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, code, 24, error.message)
            ))
    }

    /**
     * Success sends the five transaction fields as a ProgressCheckDataForH5, with transaction_id
     * converted to a string.
     */
    override fun onCallback(requestBody: ProgressCheckData) {
        val data = requestBody
            script.evaluateJavascript(
                JsCallback(
                    script.handlerCode,
                    ResponseMeta(model, 0, 27, null),
                    ProgressCheckDataForH5(
                        data.transaction_type,
                        data.transaction_id.toString(),
                        data.transaction_status,
                        data.delivery_status,
                        data.pay_status
                    )
                )
            )
    }

}
