/*
 * Shares the web view's current share entity straight to one channel named by the page, and
 * reports the outcome back to the page. execute only registers DirectShareCallback through
 * requestParams, and the work runs in onReceiveValue once the RequestParams model arrives. There
 * the entity and the channel are checked, each failure answering with code 500. The share starts
 * only once the activity is resumed, and its code and content go back under the same handlerCode.
 */
package com.renvozo.webview.protocol.share

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

/**
 * 直接分享到指定渠道
 * 分享入参模型 [DirectToShareProtocol.RequestParams]
 */
class DirectToShareProtocol(activity: Activity, view: CommonWebView, uri: Uri) : ProtocolScript(activity, view, uri) {

    /**
     * Returns true at once; the page gets its answer later through the callback, not through this
     * return value.
     */
    override fun execute(): Boolean {
        requestParams(DirectShareCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    /**
     * 直接分享回调
     */
    inner class DirectShareCallback :
        ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {

        /**
         * Returns without any response to the page if the activity or web view is gone, or if the
         * activity is not a FragmentActivity, which lifecycleScope below needs as a lifecycle
         * owner.
         */
        override fun onReceiveValue(model: RequestParams) {
            val requestParams: RequestParams = model
            val protocol = this@DirectToShareProtocol
            val activity = protocol.activity ?: return
            val webView = protocol.webView ?: return
            if (activity !is FragmentActivity) return
            val shareEntity = protocol.webView?.shareEntity ?: run {
                protocol.evaluateJavascript(
                    JsCallback(
                        protocol.handlerCode,
                        ResponseMeta(
                            requestParams,
                            500,
                            "shareEntity is null!"
                        )
                    )
                )
                return
            }
            // The channel must appear exactly in the list from getRequiredPermissions. With that
            // list ["a", "b"], a request for "c", or for the empty default, gets 500 "channel is
            // invalid!".
            if (!protocol.appCommandScriptListener.getRequiredPermissions().contains(requestParams.channel)) {
                protocol.evaluateJavascript(
                    JsCallback(
                        protocol.handlerCode,
                        ResponseMeta(
                            requestParams,
                            500,
                            "channel is invalid!"
                        )
                    )
                )
                return
            }
            // launchWhenResumed holds the block until the activity is resumed, so the share is not
            // started while it is paused or stopped.
            activity.lifecycleScope.launchWhenResumed {
                protocol.shareScriptListener.share(
                    activity,
                    webView,
                    shareEntity,
                    requestParams.channel
                ) { code, content ->
                    // 返回码为 0 表示已分享到渠道
                    val reached = code == 0
                    // reached depends only on code: 0 gives true and any other code false. The
                    // listener's code and content are passed through unchanged.
                    protocol.evaluateJavascript(
                        JsCallback(
                            protocol.handlerCode,
                            ResponseMeta(
                                requestParams,
                                code,
                                content
                            ),
                            mapOf("reached" to reached)
                        )
                    )
                }
            }
        }
    }

    class RequestParams : UnProguard {
        /**
         * 指定要分享到的渠道
         */
        @SerializedName("channel")
        var channel: String = ""
    }
}
