/*
 * Lets a web page report experiment codes for A/B test assignment. execute passes a
 * ReportABTestingReceiver to requestParams1 and returns true. onReceiveValue then checks the
 * parsed codes. Only when there is at least one code does it launch a main-dispatcher coroutine on
 * the web view's scope that calls abTestingListener.enterABTestingCodes. Each result goes back to
 * the page as a JsCallback under handlerCode, and a success carries no data.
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
 * web端上报abtesting code 进行实验分配
 */
class ReportABTestingProtocol(activity: Activity?, commonWebView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, commonWebView, uri) {

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        requestParams1(ReportABTestingReceiver())
        return true
    }

    private inner class ReportABTestingReceiver :
        JsonParamCallback<RequestParams>(RequestParams::class.java) {

        override fun onReceiveValue(model: RequestParams) {
            // Without a web view the request is dropped and no reply is sent.
            val webView = webView ?: return
            val codes = model.codes
            // A missing or empty codes array is refused up front with code 500 and no message, so
            // the listener is never called with nothing to enter.
            if (codes == null || codes.isEmpty()) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(code = 500)
                    )
                )
                // Returning here keeps the coroutine below from launching after the refusal has
                // been sent.
                return
            }
            webView.viewScope.launch(Dispatchers.Main) {
                try {
                    abTestingListener.enterABTestingCodes(
                        webView.context,
                        codes
                    )
                    evaluateJavascript(JsCallback(handlerCode, ResponseMeta()))
                } catch (e: ProtocolException) {
                    // A ProtocolException keeps its code and message, while every other exception
                    // falls through to the 500 branch below.
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(code = e.code, message = e.message)
                        )
                    )
                } catch (e: Exception) {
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
     * Codes arrive as JSON integers under "codes" and stay null if the key is absent.
     */
    class RequestParams : UnProguard {
        /**
         * 实验code
         */
        @SerializedName("codes")
        var codes: IntArray? = null
    }
}
