/*
 * Serves a web page's request for the list of A/B testing codes. execute hands an
 * ABTestingCodesReceiver to requestParams1 and returns true straight away. The reply comes later:
 * onReceiveValue gets the parsed RequestParam, launches a coroutine on the web view's scope on the
 * main dispatcher, and asks abTestingListener for the codes. Every outcome goes back through
 * evaluateJavascript under the same handlerCode.
 */
package com.renvozo.webview.protocol.teemo

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.mtscript.ProtocolScript.JsonParamCallback
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * web端获取abtesting code列表协议
 */
class ABTestingCodesProtocol(activity: Activity?, commonWebView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, commonWebView, uri) {

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        requestParams1(ABTestingCodesReceiver())
        return true
    }

    private inner class ABTestingCodesReceiver :
        JsonParamCallback<RequestParam>(RequestParam::class.java) {

        override fun onReceiveValue(model: RequestParam) {
            // If the web view is already gone, nothing is sent back, so the page's callback is
            // never invoked.
            val webView = webView ?: return
            webView.viewScope.launch(Dispatchers.Main) {
                try {
                    val codes = abTestingListener.getABTestingCodes(
                        webView.context,
                        model.excludePublishedCodes
                    )
                    // On success the reply has a default ResponseMeta and a body with a single
                    // "codes" entry.
                    evaluateJavascript(JsCallback(handlerCode, ResponseMeta(), mapOf("codes" to codes)))
                } catch (e: ProtocolException) {
                    // A ProtocolException keeps its own code and message, so this catch must stay
                    // above the general one.
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(code = e.code, message = e.message)
                        )
                    )
                } catch (e: Exception) {
                    // Any other failure is reported as code 500 with the exception's message.
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(code = 500, message = e.message)
                        )
                    )
                }
            }
        }
    }

    /**
     * excludePublishedCodes stays false when the page leaves the key out.
     */
    class RequestParam : UnProguard {
        /**
         * 是否过滤已上报给后台的实验code
         */
        @SerializedName("excludePublishedCodes")
        var excludePublishedCodes = false
    }
}
