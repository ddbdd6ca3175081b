/*
 * Shows a retention popup for a web page: the page's parameters arrive as a Model, and
 * RetentionPopupReceiver checks the server window config and popup data before handing them to
 * RetainPopupManager. RetentionPopupListener gets the activity, the first retained product, the
 * config, the model, the script and the merged tracking map, which startPay later passes on to
 * doPay. Every reply to the page goes through evaluateJavascript with the script's handlerCode.
 * Error replies use code 400004, and notifyScript sends a "type" value ("close" or "pay" in this
 * file).
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import app.h5.buildBigData
import app.pricing.buildWindowConfig
import java.util.concurrent.ConcurrentHashMap

class TalneNixShowRetentionPopupScript(activity: Activity, view: CommonWebView, uri: Uri) :
    ProtocolScript(activity, view, uri) {
    class Model : UnProguard {
        var retainPopup: ProductListsData.RetainPopup? = null //挽留弹窗数据
        var protocolChecked: Boolean = false //协议是否勾选，默认不勾选
        var appId: String = RuntimeInfo.defaultAppId //应用 ID
        var scene: String = "" //场景
        var businessTraceId: String = "" //业务「生命流转唯一 ID」
        var orderBigData: String = "" //业务「数据商家数据」
        var orderMiddlegroundData: String = "" //订单中台透传「订单透传数据」
        var orderBusinessData: String = "" //业务 「订单业务私有数据」
        /**
         * Passed to buildBigData together with the order data fields and transferData, so any
         * caller-supplied keys end up in the statistics and transfer map.
         */
        var trackParams: HashMap<String, String> = HashMap(0) //埋点额外参数
        var transferData: String = ""
        /**
         * Defaults to true when the page omits it; forwarded unchanged to buildBigData.
         */
        var shouldMergeData: Boolean = true
    }

    override fun isNeedProcessInterval(): Boolean = true

    override fun execute(): Boolean {
        // Hands the page's parameters to RetentionPopupReceiver as a Model; all further work
        // happens in onReceiveValue.
        requestParams(true, RetentionPopupReceiver())

        return true
    }

    inner class RetentionPopupReceiver :
        JsonParamCallback<Model>(Model::class.java) {
        override fun onReceiveValue(model: Model) {
            // The scene works as the config key, so an unknown scene/appId pair gives null and
            // ends in the error reply below.
            val talneNixWindowConfig =
                buildWindowConfig(configKey = model.scene, appID = model.appId)
            val script = this@TalneNixShowRetentionPopupScript
            val data = model.retainPopup
            // Both a missing config and a missing retainPopup produce the same 400004 reply, which
            // echoes the received model back to the page.
            if (talneNixWindowConfig == null || data == null) {
                script.evaluateJavascript(
                    JsCallback(
                        script.handlerCode, ResponseMeta(
                            params = model,
                            code = 400004,
                            message = "config or data is null"
                        )
                    )
                )
                return
            }
            // All three conditions must hold. For example, a popup with a code and products but
            // popup_biz_type 2 falls to the "unsupported retention popup" reply.
            if (data.retain_popup_code.isNotBlank() && data.popup_biz_type != 2
                && data.retain_product_list.isNotEmpty()
            ) {
                // Only the first listed product is used; flagging it with is_retain = 1 changes
                // the same object that is inside data, which the popup also receives.
                val product = data.retain_product_list.first()
                product.is_retain = 1
                // Copies the page's agreement state into the popup's checkbox; it is false unless
                // the page sends it.
                data.check_box.checked = model.protocolChecked
                // Sized for the tracking params plus a few extra entries; with 3 track params the
                // initial capacity is 7. If buildBigData yields a key twice, the later value wins.
                val map = ConcurrentHashMap<String, String>(model.trackParams.size + 4)
                for ((key, value) in buildBigData(
                    model.orderBigData,
                    model.trackParams,
                    model.orderBusinessData,
                    model.orderMiddlegroundData,
                    model.transferData,
                    model.shouldMergeData
                )) {
                    map[key] = value
                }
                // The popup needs a FragmentActivity. In any other activity, the page is told
                // "close" and nothing is shown.
                val activity = script.activity as? FragmentActivity
                if (activity == null) {
                    notifyScript(script, model, "close")
                    return
                }
                RetainPopupManager.showRetainPopup(
                    activity = activity, coupon = null, bigData = data,
                    talneNixWindowConfigForServe = talneNixWindowConfig,
                    listener = RetentionPopupListener(
                        activity,
                        product,
                        talneNixWindowConfig,
                        model,
                        script,
                        map
                    )
                )
            } else {
                script.evaluateJavascript(
                    JsCallback(
                        script.handlerCode, ResponseMeta(
                            params = model,
                            code = 400004,
                            message = "unsupported retention popup"
                        )
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Builds the pay request from the retained product and the merged map. The same map is
         * used both as staticsParams and as transferData.
         */
        internal fun startPay(
            activity: FragmentActivity,
            product: ProductListData.ListData,
            talneNixWindowConfig: TalneNixWindowConfigForServe,
            model: Model,
            script: TalneNixShowRetentionPopupScript,
            map: ConcurrentHashMap<String, String>
        ) {
            LanveBexPayApiHelper.doPay(
                LanveBexPayApiHelper.PayArgs(
                    activity = activity,
                    productData = product,
                    staticsParams = map,
                    transferData = map,
                    talneNixWindowConfig = talneNixWindowConfig
                ), RetentionRequestCallback(script, model), true, false
            )
            // The "pay" notice is sent right after the doPay call, separate from whatever
            // RetentionRequestCallback later receives.
            notifyScript(script, model, "pay")
        }

        /**
         * Replies with the model as params plus an extra map holding only the given type, so the
         * page can tell which action happened.
         */
        internal fun notifyScript(
            script: TalneNixShowRetentionPopupScript,
            model: Model,
            type: String
        ) {
            script.evaluateJavascript(
                JsCallback(
                    script.handlerCode,
                    ResponseMeta(params = model),
                    hashMapOf(
                        "type" to type
                    )
                )
            )
        }
    }
}
