package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.webview.core.CommonWebView
import org.json.JSONObject

/**
 * JS command: bind a phone to the signed-in account. Opens the bind page with the command's
 * handler; the bind page answers the page with [getJsScriptResult] (or, when the phone was
 * associated with another account, [getAssocJsScriptResult]).
 */
class AccountSdkJsFunBindPhone : AccountSdkJsFunDeal() {
    override fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        activity ?: return false
        val script = AccountSdkMTScript(activity, webView, uri)
        iDealCallback.handleIntent(AccountSdkBindActivity.getIntent(activity, BindUIMode.CANCEL_AND_BIND, script.handlerCode, false))
        return true
    }

    override fun preProcess(uri: Uri) {
    }

    override fun afterProcess(uri: Uri) {
    }

    companion object {
        private fun post(intent: Intent, map: Map<String, Any?>): String =
            "javascript:WebviewJsBridge.postMessage" +
                    "({handler: ${JSONObject.quote(intent.getStringExtra("handle_code"))}, data:${AccountSdkJsonUtil.toJson(map)}" +
                    "});"

        /** data:{"phone":"...","phone_cc":"..."} for the handler of the intent's "handle_code". */
        @JvmStatic
        fun getJsScriptResult(intent: Intent, phoneCC: String?, phoneNum: String?): String =
            post(intent, mapOf("phone" to phoneNum, "phone_cc" to phoneCC))

        /** data:{"assoc_phone":"...","assoc_phone_cc":"...","assoc_uid":"..."}. */
        @JvmStatic
        fun getAssocJsScriptResult(intent: Intent, phoneCC: String?, phoneNum: String?, uid: String?): String =
            post(intent, mapOf("assoc_phone" to phoneNum, "assoc_phone_cc" to phoneCC, "assoc_uid" to uid))
    }
}
