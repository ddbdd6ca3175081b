/*
 * Opens the unbind-phone screen for a web page and builds its reply. process creates a protocol
 * script only to read the handler code from the URI and requests no params. It then hands an
 * UNBIND_PHONE intent carrying that code to iDealCallback. getJsScriptResult posts data
 * {"is_unbind":true} under the handle_code extra of a result intent.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.webview.core.CommonWebView
import org.json.JSONObject

class AccountSdkJsFunUnbindPhone : AccountSdkJsFunDeal() {
    override fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        activity ?: return false
        val script = AccountSdkMTScript(activity, webView, uri)
        iDealCallback?.handleIntent(AccountSdkBindActivity.getIntent(activity, BindUIMode.UNBIND_PHONE, script.handlerCode, false))
        return true
    }

    override fun preProcess(uri: Uri) {
    }

    override fun afterProcess(uri: Uri) {
    }

    companion object {
        fun getJsScriptResult(intent: Intent): String {
            val map = HashMap<String, Any>().apply {
                this["is_unbind"] = true
            }
            return "javascript:WebviewJsBridge.postMessage" +
                    "({handler: ${JSONObject.quote(intent.getStringExtra("handle_code"))}, data:${AccountSdkJsonUtil.toJson(map)}" +
                    "});"
        }
    }
}
