/*
 * Builds the routes and query strings for account web pages and opens them through
 * AccountSdkWebViewActivity.startAccountFunction, with the host client id in each call. Each
 * method passes a fixed path, a parameter string, or both, while the two properties only return
 * route strings for callers to use.
 */
package com.renvozo.library.account.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.open.MTAccount

/**
 * 处理 H5 路由
 *
 */
object AccountSdkH5Router {

    @JvmStatic
    val phoneUnavailableForChangePhone: String
        get() = "index.html#client/dispatch?action=identity_auth&auth_type=change_phone_verify&op_type=5"

    @JvmStatic
    val phoneUnavailableForUnbindPhone: String
        get() = "index.html#client/dispatch?action=identity_auth&auth_type=change_phone_verify&op_type=15"

    fun startPhoneUnavailable(context: Context) {
        AccountSdkWebViewActivity.startAccountFunction(
            context,
            MTAccount.getHostClientId(),
            "/index.html#/client/dispatch?action=account-recovery",
            null
        )
    }

    @JvmStatic
    fun jumpToAccountAppeal(activity: Activity, appealBy: Int = 1, appealScene: Int = 2, uid: String?, userName: String?) {
        // With the defaults, params begins with appeal_by=1&appeal_scene=2. uid and screen_name
        // are added only when non-empty, and the user name is URL-encoded, so "a b" becomes a%20b.
        var params = "#/client/dispatch?action=account_appeal&appeal_by=$appealBy&appeal_scene=$appealScene"
        if (!TextUtils.isEmpty(uid)) {
            params += "&uid=$uid"
        }
        if (!TextUtils.isEmpty(userName)) {
            params += "&screen_name=${Uri.encode(userName)}"
        }

        AccountSdkWebViewActivity.startAccountFunction(activity, MTAccount.getHostClientId(), null, params)
    }

    @JvmStatic
    fun jumpToLoginLimitPage(activity: Activity, sid: String) {
        // The string starts with & and goes in the params argument next to the fixed login-protect
        // path.
        val params = "&type=device-limited&sid=$sid"
        AccountSdkWebViewActivity.startAccountFunction(
            activity,
            MTAccount.getHostClientId(),
            "/index.html#/client/dispatch?action=login_protect_verify",
            params
        )
    }
}
