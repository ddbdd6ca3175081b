/*
 * Shows a share sheet for the web view's share entity and tells the page which channel the user
 * picked. The sheet offers only channels that the page requested and that also appear in the list
 * from getRequiredPermissions. execute only registers ShareSheetCallback through requestParams.
 * onReceiveValue checks the entity and the channel list, each failure answering with 500, filters
 * the channels, and calls showShareChannels once the activity is resumed. The result goes back
 * under the same handlerCode as a map with name and reached.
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
 * 显示分享面板，由当前协议自行完成回调响应
 * 回调内容为一个 Map：name 为用户点击的分享渠道，关闭面板时为 close；
 * reached 表示是否点击了分享渠道
 */
class ShowShareBottomSheetProtocol(activity: Activity, view: CommonWebView, uri: Uri) : ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        requestParams(ShareSheetCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    /**
     * 分享面板回调
     */
    inner class ShareSheetCallback :
        ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {

        /**
         * Returns without any response to the page if the activity or web view is gone, or if the
         * activity is not the FragmentActivity that lifecycleScope needs.
         */
        override fun onReceiveValue(model: RequestParams) {
            val requestParams: RequestParams = model
            val protocol = this@ShowShareBottomSheetProtocol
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
            // This one list drives both the empty check and the filtering below. When it is empty,
            // the page gets 500 "channels is empty!" and no sheet is shown.
            val channels = protocol.appCommandScriptListener.getRequiredPermissions()
            if (channels.isEmpty()) {
                protocol.evaluateJavascript(
                    JsCallback(
                        protocol.handlerCode,
                        ResponseMeta(
                            requestParams,
                            500,
                            "channels is empty!"
                        )
                    )
                )
                return
            }
            // Keeps the requested channels that are also allowed, in request order and with
            // duplicates kept. Allowed ["a", "b", "c"] and requested ["c", "x", "a"] give ["c",
            // "a"]. An empty request, or one with no match, leaves this list empty, and it is
            // still passed on.
            val realChannels: ArrayList<String> = ArrayList()
            if (requestParams.channels.isNotEmpty()) {
                for (channel in requestParams.channels) {
                    if (channels.contains(channel)) realChannels.add(channel)
                }
            }
            activity.lifecycleScope.launchWhenResumed {
                protocol.shareScriptListener.showShareChannels(
                    activity,
                    webView,
                    shareEntity,
                    realChannels,
                    requestParams.lightTheme
                ) { code, message, name ->
                    // name 为空表示关闭了分享面板
                    val content = if (name == null) {
                        // A null name becomes "close" with reached false. Any other name is
                        // returned with reached true, and code and message come from the listener
                        // as given.
                        mapOf("name" to "close", "reached" to false)
                    } else {
                        mapOf("name" to name, "reached" to true)
                    }
                    protocol.evaluateJavascript(
                        JsCallback(
                            protocol.handlerCode,
                            ResponseMeta(
                                requestParams,
                                code,
                                message
                            ),
                            content
                        )
                    )
                }
            }
        }
    }

    class RequestParams : UnProguard {

        @SerializedName("forwardEntry")
        var forwardEntry: Boolean = false

        @SerializedName("trackParams")
        var trackParams: Map<String, Any>? = null

        /**
         * 指定要分享到的渠道
         */
        @SerializedName("channels")
        var channels: ArrayList<String> = ArrayList()

        /**
         * 主题，为空或 light 时为亮色主题
         */
        @SerializedName("theme")
        var theme: String = "light"

        /**
         * The match is case-sensitive: "" and "light" give true, while "dark" or "Light" give
         * false.
         */
        val lightTheme: Boolean
            get() = theme.isEmpty() || theme == "light"
    }
}
