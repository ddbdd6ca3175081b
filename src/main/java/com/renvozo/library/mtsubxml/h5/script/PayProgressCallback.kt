/*
 * Confirm handler for the payment success dialog: it reports a successful PayResultData with the
 * progress data and product to the config's vipWindowCallback, if one is set. It then answers the
 * page through the pay script's handler code with status 0 and the transaction fields. The page is
 * answered even when no native callback is set.
 */
package com.renvozo.library.mtsubxml.h5.script

import androidx.fragment.app.FragmentActivity
import app.pricing.PaymentResultDialogs
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckDataForH5
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class PayProgressCallback(
    private val activity: FragmentActivity,
    private val listData: ProductListData.ListData,
    private val progressCheckData: ProgressCheckData,
    private val config: TalneNixWindowConfigForServe,
    private val model: TalneNixPayScript.Model,
    private val script: TalneNixPayScript,
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        config.vipWindowCallback?.apply {
            // A creditType of "BeautyCoin" gives payResultType 1; any other value, null included,
            // gives 0.
            val payResultType = if (model.creditType == "BeautyCoin") 1 else 0
            onPayResult(
                PayResultData(true, true).apply {
                    // The label is needed because PayResultData has its own progressCheckData
                    // property, so the unqualified name would refer to that property.
                    this.progressCheckData = this@PayProgressCallback.progressCheckData
                    this.payResultType = payResultType
                },
                listData
            )
        }
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(model, 0),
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
}
