/*
 * Runs after a payment progress check: without a dialog it hands the ProgressCheckData straight to
 * the pay callback; otherwise it shows a product success dialog whose countdown listener carries
 * the callback and data on.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import app.pricing.PaymentResultDialogs

/**
 * 轮询结果检查后的动作回调
 * 实现 TalneNixXmlLauncher.ActionCallback 接口
 *
 * @param payParams 支付请求参数
 * @param request 轮询检查数据
 */
class ProgressCheckAction(
    private val payParams: LanveBexPayApiHelper.ProgressCheckCallback,
    private val request: ProgressCheckData,
) : TalneNixXmlLauncher.ActionCallback {
    override fun run() {
        val payParams = payParams
        val payCallback = payParams.payCallback
        // With useDialog false the result is delivered at once and the activity, product and
        // window config in payArgs are never read.
        if (!payParams.useDialog) {
            payCallback.onCallback(request)
            return
        }
        val host = payParams.payArgs
        val activity = host.activity
        val productData = host.productData
        val config = host.talneNixWindowConfig
        val product = productData
        PaymentResultDialogs.showSuccessDialogForProduct(
            activity,
            config.themePathInt,
            product,
            config.payDialogOkCountDown,
            config.alertBackgroundImage,
            ProgressCountdownListener(payCallback, request)
        )
    }
}
