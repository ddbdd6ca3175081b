/*
 * Starts the phone-change flow for a web page and builds the replies posted back to it. When the
 * params notification arrives, dealJsWithAction creates a verify-bind-phone intent, attaches a
 * change-phone intent as its next_intent extra, and hands the first to iDealCallback. The
 * companion builders read the handler code back from a result intent's handle_code extra. They
 * wrap a JSON data map in a WebviewJsBridge.postMessage javascript: URL.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject

class AccountSdkJsFunChangePhone : AccountSdkJsFunDeal() {

    /**
     * Has no fields; it only gives the params callback a type.
     */
    class Model : UnProguard

    override fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        activity ?: return false
        var script = object : AccountSdkMTScript(activity, webView, uri) {
            init {
                requestParams(object : ProtocolScript.JsonParamCallback<Model>(Model::class.java) {
                    // The params are not read (a URI without a handler and query gives null);
                    // onReceiveValue does nothing.
                    override fun notify(json: String?) {
                        dealJsWithAction(activity, handlerCode)
                    }

                    override fun onReceiveValue(model: Model?) {
                    }
                })
            }
        }
        if (script.handlerCode.isNullOrEmpty()) {
            dealJsWithAction(activity, script.handlerCode!!)
        }
        return true
    }

    override fun preProcess(uri: Uri) {
    }

    override fun afterProcess(uri: Uri) {
    }

    companion object {
        private const val ALLOW_ASSOC = "allow_assoc"

        /**
         * Reports a completed change: data holds the new phone and phone_cc with is_changed set to
         * true.
         */
        fun getJsScriptResult(intent: Intent, phoneCC: String, phoneNum: String): String {
            val map = HashMap<String, Any>().apply {
                this["phone"] = phoneNum
                this["phone_cc"] = phoneCC
                this["is_changed"] = true
            }
            return "javascript:WebviewJsBridge.postMessage" +
                    "({handler: ${JSONObject.quote(intent.getStringExtra("handle_code"))}, data:${AccountSdkJsonUtil.toJson(map)}" +
                    "});"
        }

        /**
         * underReview takes precedence, sending is_under_review with phone_cc and phone and
         * dropping any noticeCode. Otherwise a non-empty noticeCode is sent alone as code, and
         * with neither the data map is empty.
         */
        fun getJsScriptResult(intent: Intent, underReview: Boolean, noticeCode: String?, phoneCC: String?, phoneNum: String?): String {
            val map = HashMap<String, Any?>()
            if (underReview) {
                map["is_under_review"] = true
                map["phone_cc"] = phoneCC
                map["phone"] = phoneNum
            } else if (!noticeCode.isNullOrEmpty()) {
                map["code"] = noticeCode
            }
            return "javascript:WebviewJsBridge.postMessage" +
                    "({handler: ${JSONObject.quote(intent.getStringExtra("handle_code"))}, data:${AccountSdkJsonUtil.toJson(map)}" +
                    "});"
        }
    }

    /**
     * Both intents get the same handleCode and false flag, so the chained change-phone step
     * carries the same handler code as verification.
     */
    fun dealJsWithAction(activity: Activity, handleCode: String) {
        val intent = AccountSdkBindActivity.getIntent(activity, BindUIMode.VERIFY_BIND_PHONE, handleCode, false)
        val nextIntent = AccountSdkBindActivity.getIntent(activity, BindUIMode.CHANGE_PHONE, handleCode, false)
        intent.putExtra("next_intent", nextIntent)
        iDealCallback.handleIntent(intent)
    }
}
