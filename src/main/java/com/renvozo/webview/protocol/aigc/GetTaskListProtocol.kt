/*
 * Parses a task-list request from the page into RequestParams and replies only when the page is
 * hosted in a FragmentActivity. The reply is a ResponseMeta holding the parsed model, code 403 and
 * an empty message; no task list is fetched here.
 */
package com.renvozo.webview.protocol.aigc

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

class GetTaskListProtocol(activity: Activity?, webView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
        requestParams1(GetTaskListCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    inner class GetTaskListCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // A missing activity, or one that is not a FragmentActivity, ends the request with no
            // reply.
            val fragmentActivity = activity ?: return
            if (fragmentActivity !is FragmentActivity) return
            evaluateJavascript(ResponseMeta(model, 403, 24, ""))
        }
    }

    /**
     * {
     *     "appKey":"YOUR_APP_KEY",
     *     "tokenTypes":["rightId","artistApi"],
     *     "filterType":["gid","uid"] // 可选
     * }
     */
    class RequestParams : UnProguard {
        @SerializedName("appKey")
        var appKey: String = ""

        /**
         * The JSON key is tokenTypes while the property is tokenType. The list stays null when the
         * page omits it.
         */
        @SerializedName("tokenTypes")
        var tokenType: List<String>? = null

        /**
         * An absent filterType defaults to both gid and uid.
         */
        @SerializedName("filterType")
        var filterType: Array<String> = arrayOf("gid", "uid")
    }
}
