/*
 * Answers a page's app-info request with one map of app and device facts, sent back to the page's
 * handler in a single callback. Version and language are always added, and the channel is added
 * only when it is non-empty. In basic mode a dataProtected flag replaces the device details;
 * otherwise an equipment string is added. Parameters from the global web view provider, then from
 * the web view's command listener, are merged last, so their keys overwrite earlier ones. The time
 * spent building and sending the map is measured, and an event is tracked when it goes over 3000
 * ms.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import appinfo.AppVersionProvider
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.Logger

class AppInfoProtocol(activity: Activity, val commonWebView: CommonWebView, protocolUri: Uri) :
    ProtocolScript(activity, commonWebView, protocolUri) {
    override fun execute(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val hashMap: MutableMap<String, Any?> = HashMap()
        hashMap["build"] = -1
        hashMap["version"] = AppVersionProvider.getVersion()
        val channel = CommonWebView.getChannel()
        if (!TextUtils.isEmpty(channel)) {
            hashMap["channel"] = channel
        }
        hashMap["language"] = Logger.getLanguage()
        val screenDisplayMetrics = commonWebView.screenDisplayMetrics
        if (CommonWebView.isBasicMode()) {
            hashMap["dataProtected"] = true
        } else {
            val equipment: MutableList<String> = ArrayList()
            equipment.add(Build.MANUFACTURER + "_" + Build.MODEL)
            equipment.add("" + Build.VERSION.SDK_INT)
            equipment.add(screenDisplayMetrics.widthPixels.toString() + "X" + screenDisplayMetrics.heightPixels)
            // The four parts are joined with commas in this order. The memory part is in
            // megabytes: a 268435456-byte heap limit, divided by 1024 twice, gives 256.
            equipment.add("" + (Runtime.getRuntime().maxMemory() / 1024L / 1024L))
            hashMap["equipment"] = TextUtils.join(",", equipment)
            hashMap["dataProtected"] = false
        }
        val dynamicAppInfo = WebViewDelegates.webViewProvider.getParams()
        if (dynamicAppInfo != null) {
            hashMap.putAll(dynamicAppInfo)
        }
        val subModuleInfo = commonWebView.mtCommandScriptListener?.subModuleInfo
        if (subModuleInfo != null) {
            hashMap.putAll(subModuleInfo)
        }

        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(), hashMap))

        //WebView返回请求超时数据上报
        if (System.currentTimeMillis() - currentTimeMillis > 3000) {
            try {
                val params = HashMap<String, String>()
                params["current_url"] = webView?.url ?: ""
                eventListener.trackEvent(0, 0, "WEB_VIEW_APP_INFO_TIME_OUT", params)
            } catch (e: Exception) {
            }
        }
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false //取消间隔检测
    }
}
