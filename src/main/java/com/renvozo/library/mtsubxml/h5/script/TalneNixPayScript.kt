package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.pricing.PaymentResultDialogs
import app.subscription.SubscriptionCaches
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.QueryProductByIdsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import java.util.concurrent.ConcurrentHashMap

/**
 * H5 "pay" command: the page names a product; it is looked up and paid through the pay window's
 * flow. A success shows the paid dialog and then tells the page (PayLaunchCallback /
 * PayProgressCallback); a failure tells the page, and a payment that finished unpaid offers a retry
 * (PayRetryCallback). Written from those callbacks and the sibling scripts.
 */
class TalneNixPayScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) :
    ProtocolScript(activity, webView, protocolUri) {

    class Model : UnProguard {
        var appId = RuntimeInfo.defaultAppId
        var scene: String = ""
        var productId: String = ""
        /** "BeautyCoin" when the product is a coin pack (the result is then of type 1). */
        var creditType: String = ""
        var businessTraceId: String = TalneNixUUID.getUUID()
    }

    override fun execute(): Boolean {
        requestParams(true, PayParamCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true

    inner class PayParamCallback : JsonParamCallback<Model>(Model::class.java) {
        override fun onReceiveValue(proguard: Model) {
            val config = SubscriptionCaches.windowConfigs[proguard.scene + proguard.appId]
                ?: SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue]
            if (config == null) {
                fail(proguard, "config not found")
                return
            }
            config.pointArgs.traceId = proguard.businessTraceId
            startPay(proguard, config)
        }
    }

    /** Looks the model's product up, then pays it; the page hears the outcome. */
    fun startPay(model: Model, config: TalneNixWindowConfigForServe) {
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null || model.productId.isBlank()) {
            fail(model, "product is empty")
            return
        }
        TalneNix.queryProductByIds(
            QueryProductByIdsData(model.productId),
            object : TalneNix.RequestCallback<ProductListData> {
                override fun onCallback(requestBody: ProductListData) {
                    val product = requestBody.data.firstOrNull { it.product_id == model.productId }
                        ?: requestBody.data.firstOrNull()
                    if (product == null) {
                        fail(model, "product not found")
                        return
                    }
                    pay(fragmentActivity, product, model, config)
                }

                override fun onFailure(error: ErrorData) {
                    fail(model, error.message)
                }
            }
        )
    }

    private fun pay(
        activity: FragmentActivity,
        product: ProductListData.ListData,
        model: Model,
        config: TalneNixWindowConfigForServe
    ) {
        val script = this
        LanveBexPayApiHelper.toPay(
            LanveBexPayApiHelper.PayArgs(
                activity,
                product,
                ConcurrentHashMap(config.pointArgs.customParams),
                ConcurrentHashMap(config.pointArgs.transferData),
                config,
                payResultType = if (model.creditType == "BeautyCoin") 1 else 0
            ),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    PayLaunchCallback(activity, product, requestBody, config, model, script).run()
                }

                override fun onFailure(error: ErrorData) {
                    fail(model, error.message)
                    if (error.isPayFinish) {
                        PaymentResultDialogs.showPaymentFailedDialog(
                            activity,
                            config.themePathInt,
                            product,
                            config.vipWindowCallback,
                            PayRetryCallback(script, model, config),
                            error.error_code
                        )
                    }
                }
            },
            false,
            false
        )
    }

    private fun fail(model: Model, message: String?) {
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(model, 400, 24, message ?: "Pay Failed")))
    }
}
