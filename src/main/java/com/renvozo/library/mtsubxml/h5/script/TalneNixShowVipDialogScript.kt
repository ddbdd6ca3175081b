/*
 * Shows one of several membership-related dialogs, chosen by the type string a web page sends, and
 * then replies to the page. The parsed Model first gives a window config from scene and appId; if
 * none is found, the method returns without any reply. Otherwise the model's businessTraceId goes
 * into the config's trace arguments. Renew shows a VipDialog, BeanBalance starts an account
 * balance query, and AccountError requests VIP info handled by VipLimitDialogHandler. Agreement,
 * Exchange and Success do nothing. After the when block, the page gets code 0, including for
 * unmatched types.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.pricing.buildWindowConfig
import app.pricing.showDebugReason
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.MdBalanceCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.ui.VipLimitDialogHandler
import com.renvozo.library.mtsubxml.widget.VipDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

/**
 * H5弹窗提示埋点协议
 */
class TalneNixShowVipDialogScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) :
    ProtocolScript(activity, webView, protocolUri) {

    /**
     * These constants are matched against Model.type by exact string equality; any other value
     * falls through every branch.
     */
    @JvmField
    val agreementType = "Agreement"
    @JvmField
    val renewType = "Renew"
    @JvmField
    val exchangeType = "Exchange"
    @JvmField
    val successType = "Success"
    @JvmField
    val beanBalanceType = "BeanBalance"
    @JvmField
    val accountErrorType = "AccountError"

    override fun execute(): Boolean {
        requestParams(true, VipDialogCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    inner class VipDialogCallback : JsonParamCallback<Model>(Model::class.java) {
        override fun onReceiveValue(proguard: Model) {
            val model: Model = proguard as Model
            // If no config exists, nothing is shown and the page never gets a callback.
            val config = buildWindowConfig(model.scene, model.appId) ?: return
            config.pointArgs.traceId = model.businessTraceId
            when (model.type) {
                agreementType -> {

                }

                renewType -> {
                    VipDialog.Builder(activity)
                        .setConfig(config)
                        .show()
                }

                exchangeType, successType -> {

                }

                // The balance path builds its own config again rather than reusing the one above.
                // If that build fails, only a debug reason is shown and no query is made, but the
                // page still receives code 0.
                beanBalanceType -> { // 显示md余额弹窗
                    val scene = model.scene
                    val appId = model.appId
                    val fragmentActivity = activity as FragmentActivity
                    // appId must be decimal digits or toLong throws. For example, "0123" becomes
                    // 123, so the config is rebuilt with "123".
                    val appIdLong = appId.toLong()
                    val reqData = VirtualCurrencyBalanceReqData()
                    val balanceConfig = buildWindowConfig(scene, appIdLong.toString())
                    if (balanceConfig == null) {
                        showDebugReason(
                            "showMDBalanceDialog: \u914d\u7f6e\u672a\u627e\u5230 configKey=$scene appID=$appIdLong"
                        )
                    } else {
                        // The trace id comes from balanceConfig, not from the config that received
                        // businessTraceId above.
                        TalneNix.queryAccountBalance(
                            MdBalanceCallback(fragmentActivity, balanceConfig),
                            balanceConfig.pointArgs.traceId,
                            reqData
                        )
                    }
                }

                // Uses the first config's appId, vipGroupId and themePathInt, together with a
                // freshly generated UUID.
                accountErrorType -> {
                    val fragmentActivity = activity as FragmentActivity
                    LanveBexApiHelper.getVipInfoDefaults(
                        config.appId,
                        config.vipGroupId,
                        VipLimitDialogHandler(config.themePathInt, fragmentActivity),
                        null,
                        TalneNixUUID.getUUID()
                    )
                }
            }
            // Sent as soon as the branch returns, so code 0 reports that the request was
            // dispatched, not how any dialog or query ended.
            val resultMeta = ResponseMeta(model, 0)
            val jsCallback = JsCallback(handlerCode, resultMeta)
            evaluateJavascript(jsCallback)
        }
    }

    /**
     * Filled from the page's JSON; businessTraceId defaults to a new UUID for each Model.
     */
    class Model : UnProguard {
        var appId = RuntimeInfo.getDefaultAppId()
        var scene = ""
        var type: String = ""
        var businessTraceId = TalneNixUUID.getUUID()
    }
}
