/*
 * Answers the page's getPicchiConfig command. execute passes a JSON parameter callback to
 * requestParams1, and the parsed model's name picks one of four lookups: watermark flag, analytics
 * link, user info or quota. Each lookup builds a map and passes it to postConfig, which wraps it
 * with handlerCode and the name and evaluates MTJs.postMessage in the page. getQuota replies
 * later, from a coroutine, after an IO fetch. A null or unknown name posts nothing, and
 * getUserInfo replies only to https pages whose host matches DeepLinkParser.hostSuffixes.
 */
package com.renvozo.picchi.foundation.service.web.jsbridge

import android.app.Activity
import android.net.Uri
import app.deeplink.DeepLinkParser
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * MTCommand: [mtcommand://getPicchiConfig]
 *
 * 内部处理分发逻辑，根据参数 name 获取对应的配置数据，并通过 javascript:MTJs.postMessage 回调给页面
 */
class NativeCallGetPicchiConfigScript(
    activity: Activity,
    view: CommonWebView,
    uri: Uri
) : ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        val handler = ConfigRequestHandler()
        requestParams1(handler)
        // True reports the command as handled, whether or not a reply is ever posted.
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    /**
     * 接收前端传过来的 JSON 参数
     */
    inner class ConfigRequestHandler : JsonParamCallback<NativeCallGetPicchiConfigRequest>(NativeCallGetPicchiConfigRequest::class.java) {
        override fun onReceiveValue(model: NativeCallGetPicchiConfigRequest) {
            // Trimming lets " getQuota " still match; a whitespace-only name becomes empty and
            // matches no branch.
            val nameInput = model.name?.trim() ?: return
            
            when (nameInput) {
                "getWaterMarkEnable" -> {
                    // The flag is sent as the string "1" or "0", not as a JSON boolean.
                    val isEnabled = if (SettingsRepo.isWatermarkEnabled()) "1" else "0"
                    this@NativeCallGetPicchiConfigScript.postConfig("getWaterMarkEnable", linkedMapOf("isWatermarkEnabled" to isEnabled))
                }
                "getAnalyticsExtraParams" -> {
                    val webActivity = this@NativeCallGetPicchiConfigScript.activity as? WebActivity
                    // A missing WebActivity, intent or extra falls back to an empty link, which
                    // makes params an empty object.
                    val link = webActivity?.intent?.getStringExtra("extra_analytics_link") ?: ""
                    val paramsMap = if (link.isNotEmpty()) mapOf("link" to link) else emptyMap()
                    this@NativeCallGetPicchiConfigScript.postConfig("getAnalyticsExtraParams", paramsMap)
                }
                "getUserInfo" -> {
                    // 用户信息仅下发给当前页面为 https 且 host 在受信任 H5 域名（DeepLinkParser.hostSuffixes）内的页面
                    val page = this@NativeCallGetPicchiConfigScript.webView?.url?.let { Uri.parse(it) }
                    // A null URL or a URL without a host ends here with no reply.
                    val pageHost = page?.host?.lowercase() ?: return
                    // Example: a suffix ".foo.com" accepts "m.foo.com" through endsWith and the
                    // bare "foo.com" through the removePrefix equality; a non-https scheme rejects
                    // even a matching host.
                    if (!page?.scheme.equals("https", ignoreCase = true) ||
                        DeepLinkParser.hostSuffixes.none { pageHost.endsWith(it) || pageHost == it.removePrefix(".") }
                    ) return
                    // A null access token is sent as an empty string.
                    val userInfoMap: Map<String, Any> = linkedMapOf(
                        "uid" to AccountManager.getUserId(),
                        "accessToken" to (AccountManager.getAccessToken() ?: "")
                    )
                    this@NativeCallGetPicchiConfigScript.postConfig("getUserInfo", userInfoMap)
                }
                "getQuota" -> {
                    Picchi.scope.launch {
                        val quota = withContext(Dispatchers.IO) {
                            // Any exception, a null balance or a null agentToken all yield 0.
                            runCatching { Picchi.mainCase.getAccountBalanceData()?.agentToken ?: 0 }.getOrDefault(0)
                        }
                        this@NativeCallGetPicchiConfigScript.postConfig("getQuota", linkedMapOf("quota" to quota))
                    }
                }
            }
        }
    }

    /**
     * 将数据回调给页面： javascript:MTJs.postMessage({ "handler": handlerCode, "name": ..., "params": ... })
     */
    fun postConfig(dataKey: String, dataJson: Map<String, Any>) {
        // An empty map gives {}; otherwise JSONObject builds its entries from the map.
        val params = if (dataJson.isEmpty()) JSONObject() else JSONObject(dataJson)
        val resultObj = JSONObject().apply {
            put("handler", handlerCode)
            put("name", dataKey)
            put("params", params)
        }
        // Example: postConfig("getQuota", {quota=5}) runs
        // MTJs.postMessage({"handler":…,"name":"getQuota","params":{"quota":5}}), with the object
        // literal produced by JSONObject.toString.
        evaluateJavascript("javascript:MTJs.postMessage($resultObj);")
    }
}
