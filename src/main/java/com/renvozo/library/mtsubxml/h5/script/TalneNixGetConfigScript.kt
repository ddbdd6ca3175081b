/*
 * Answers a web page's request for subscription configuration. execute parses the page's JSON
 * parameters into Model, and ConfigCallback builds a map holding the default config, the scene
 * names and a channel flag. It then adds a sceneConfig taken either from the stored config-all
 * list, when the scene matches a key, or from windowConfigs keyed by scene plus appId. The map is
 * sent back through evaluateJavascript under the request's handlerCode.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import com.google.gson.internal.LinkedTreeMap
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.utils.SPUtils
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import app.pricing.loadConfigMap
import app.subscription.SubscriptionCaches
import java.util.HashMap

/**
 * 获取当前 配置的订阅信息
 */
class TalneNixGetConfigScript(activity: Activity?, webView: CommonWebView?, protocolUri: Uri?) : ProtocolScript(activity, webView, protocolUri) {
    /**
     * Filled from the page's JSON; appId defaults to RuntimeInfo.defaultAppId and scene to empty.
     */
    class Model : UnProguard {
        var appId = RuntimeInfo.defaultAppId
        var scene: String = ""
    }

    override fun execute(): Boolean {
        requestParams(true, ConfigCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true

    inner class ConfigCallback : JsonParamCallback<Model>(Model::class.java) {

        override fun onReceiveValue(proguard: Model) {
            proguard as Model
            val script = this@TalneNixGetConfigScript
            // This map is the response payload and is passed as this to JsCallback.
            with(HashMap<String, Any?>(4)) {
                // The default config is turned into a map and its appId is replaced by its string
                // form.
                SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue]?.let {
                    put("defaultConfig", SystemUtils.getObjectToMap(it)!!.apply {
                        put("appId", it.appId.toString())
                    })
                }
                put("sceneNames", SubscriptionCaches.keySet)
                put("isDomesticGoogleChannel", if (RuntimeInfo.isDomesticGoogleChannel) 1 else 0)

                // If the stored data does not parse or no key matches the scene, the loop ends and
                // the code falls through to the windowConfigs lookup.
                GsonUtils.safeParse(SPUtils.getConfigAll(script.activity), GetConfigAllData.Data::class.java)?.configs?.forEach { configListData ->
                    if (proguard.scene == configListData.key) {
                        // When loadConfigMap has nothing for the scene, sceneConfig is null and is
                        // still put under "sceneConfig".
                        val sceneConfig = loadConfigMap()?.get(proguard.scene) as LinkedTreeMap<String, Any>?
                        sceneConfig?.let {
                            it["isOversea"] = if (RuntimeInfo.isGoogleSubChannel) 1 else 0
                            it["isDomesticGoogleChannel"] = if (RuntimeInfo.isDomesticGoogleChannel) 1 else 0
                        }
                        put("sceneConfig", sceneConfig)
                        script.evaluateJavascript(JsCallback(script.handlerCode, ResponseMeta(params = proguard), this))
                        // forEach is inline, so this return leaves onReceiveValue after the single
                        // reply and skips the fallback below.
                        return
                    }
                }
                // The fallback key concatenates scene and appId, for example scene "a" with appId
                // 1 gives "a1".
                SubscriptionCaches.windowConfigs[proguard.scene + proguard.appId]?.let { it ->
                    put("sceneConfig", SystemUtils.getObjectToMap(it)!!.apply {
                        put("appId", it.appId.toString())
                        put("isOversea", if (RuntimeInfo.isGoogleSubChannel) 1 else 0)
                        put("isDomesticGoogleChannel", if (RuntimeInfo.isDomesticGoogleChannel) 1 else 0)
                    })
                }
                // The reply is sent even when no scene config was found, so the page still gets
                // the default fields.
                script.evaluateJavascript(JsCallback(script.handlerCode, ResponseMeta(params = proguard), this))
            }
        }

    }

}
