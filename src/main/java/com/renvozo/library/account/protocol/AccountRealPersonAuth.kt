/*
 * Starts real-person (face) verification for a web page. process builds a protocol script whose
 * JSON params arrive as RequestParams. Those params are serialized into an intent limited to the
 * activity's own package. The intent reaches iDealCallback only after the dynamic loader's
 * callback reports "ModularFaceverify" as loaded. A failed load or a throwing handler ends in an
 * error toast instead.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.library.account.R as AccountResources
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard

class AccountRealPersonAuth : AccountSdkJsFunDeal() {

    /**
     * Fields take the page's JSON keys through SerializedName, and the same object is written back
     * to JSON for the intent, so the extra carries these keys unchanged.
     */
    class RequestParams : UnProguard {
        /**
         * 是否登陆态的业务
         */
        @SerializedName("is_login")
        var isLogin: Boolean = false

        /**
         * 申诉token
         */
        @SerializedName("appeal_token")
        var appealToken: String = ""

        /**
         * 用户真实姓名
         */
        @SerializedName("realname")
        var realname: String = ""
        /**
         * 用户身份证号码
         */
        @SerializedName("id_number")
        var idNumber: String = ""
    }

    override fun process(uri: Uri, activity1: Activity?, webView: CommonWebView): Boolean {
        // With no activity, the method returns false and no script is created.
        activity1 ?: return false
        // Constructing this subclass is what registers the params callback, from its init block.
        val script = object : AccountSdkMTScript(activity1, webView, uri) {
            init {
                requestParams(object : ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {
                    override fun onReceiveValue(model: RequestParams) {
                        // the script's own activity, not the process argument
                        val activity = activity as BaseAccountSdkActivity?
                        activity ?: return
                        // setPackage keeps the action from resolving outside the activity's own
                        // package, and handle_code carries the script's handler code along with
                        // the params.
                        val intent = Intent("com.renvozo.intent.action.face_detection").apply {
                            setPackage(activity.packageName)
                            putExtra("handle_code", handlerCode)
                            putExtra("real_person_auth_params", AccountSdkJsonUtil.toJson(model))
                        }
                        // The intent is delivered only inside this callback, so it never goes out
                        // while the flag passed in is false.
                        MTAccount.getDynamicLoader().load(activity, "ModularFaceverify") { loaded ->
                            if (loaded) {
                                try {
                                    // Any exception from handling the intent is shown to the
                                    // user as an error toast.
                                    this@AccountRealPersonAuth.iDealCallback?.handleIntent(intent)
                                } catch (e: Exception) {
                                    activity.showToast(AccountResources.string.accountsdk_login_request_error)
                                }
                            } else {
                                activity?.showToast(AccountResources.string.accountsdk_login_request_error)
                            }
                        }
                    }
                })
            }
        }
        // Returns true once the script is set up, without waiting for the params callback.
        return true
    }

    override fun preProcess(uri: Uri) {
    }

    override fun afterProcess(uri: Uri) {

    }

}
