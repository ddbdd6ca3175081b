/*
 * Opens subscription management at a web page's request. The config is looked up by scene plus
 * appId, then by the default key, and the handler returns without replying if both are missing.
 * The page's trace id is stored on that config. Type "Google" replies first and then opens the
 * Play Store subscriptions page, while "Inside" opens the in-app manager and then replies.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.VipManagerLauncher
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject
import app.subscription.SubscriptionCaches

/**
 * 跳转到 订阅设置
 */
class TalneNixGoSubscribeSettingsScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) : ProtocolScript(activity, webView, protocolUri) {
    /**
     * When the page omits businessTraceId, a fresh UUID is used.
     */
    class Model : UnProguard {
        var type: String = ""
        var appId = RuntimeInfo.defaultAppId
        var scene: String = ""
        var businessTraceId: String = TalneNixUUID.getUUID()
    }

    /**
     * Model.type is compared with these strings exactly, including case.
     */
    @JvmField
    val GoogleType = "Google"
    @JvmField
    val InsideType = "Inside"

    override fun execute(): Boolean {
        requestParams(true, SubscribeSettingsCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true

    inner class SubscribeSettingsCallback : JsonParamCallback<Model>(Model::class.java) {

        override fun onReceiveValue(proguard: Model) {
            proguard as Model
            val script = this@TalneNixGoSubscribeSettingsScript
            val serve = SubscriptionCaches.windowConfigs[proguard.scene + proguard.appId] ?: SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue] ?: return
            // The trace id is written onto the config object found above, so later readers of that
            // config see it.
            serve.pointArgs.traceId = proguard.businessTraceId
            // There is no else branch, so any other type gets no reply to the page.
            when (proguard.type) {
                script.GoogleType -> {
                    script.evaluateJavascript(JsCallback(script.handlerCode, ResponseMeta(params = proguard), JSONObject()))
                    TalneNix.openPlayStoreSubscriptions(script.activity, "")
                }
                script.InsideType -> {
                    // The activity must be a FragmentActivity or the cast throws. The manager gets
                    // a new UUID, separate from businessTraceId.
                    VipManagerLauncher.openManager(
                        script.activity as FragmentActivity,
                        serve.appId,
                        serve.themePathInt,
                        serve.vipManagerImage,
                        serve.vipGroupId,
                        serve.googleToken,
                        TalneNixUUID.getUUID(),
                        DismissCallback(serve, script)
                    )
                    script.evaluateJavascript(JsCallback(script.handlerCode, ResponseMeta(params = proguard), JSONObject()))
                }
            }
        }

    }

}
