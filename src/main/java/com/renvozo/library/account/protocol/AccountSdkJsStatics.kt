/*
 * Routes a web page's statistics call. process returns false without an activity. Otherwise it
 * constructs a WebStaticsScript, whose init registers the handler, and returns true.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView

class AccountSdkJsStatics : AccountSdkJsFunDeal() {

    override fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        activity ?: return false
        WebStaticsScript(activity, webView, uri)
        return true
    }

    override fun preProcess(uri: Uri) {
    }

    override fun afterProcess(uri: Uri) {
    }


    /**
     * The shape WebStaticsScript parses from the page's JSON: an event type and string-to-string
     * params.
     */
    data class WebH5Statics(@SerializedName("type")
                            val type: String = "",
                            @SerializedName("params")
                            val params: Map<String, String>)
}
