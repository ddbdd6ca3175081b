/*
 * Hands a third-party platform login result to the account library: a direct login when no web
 * view is given, or an authorisation callback tied to the given web view.
 */
package com.renvozo.picchi.foundation.initial

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.webview.core.CommonWebView

fun onPlatformLoginResult(
    webview: CommonWebView?,
    activity: FragmentActivity,
    platformToken: PlatformToken,
    accountSdkPlatform: AccountSdkPlatform,
    code: Int
) {
    if (null == webview) {
        // Without a web view, the passed accountSdkPlatform and code go unused, and the platform
        // is always GOOGLE.
        val platform = AccountSdkPlatform.GOOGLE
        MTAccount.platformLogin(activity, platformToken, platform)
    } else {
        // With a web view, the token, platform and result code are passed on unchanged.
        MTAccount.onPlatformAuthorise(
            activity,
            webview,
            platformToken,
            accountSdkPlatform,
            code
        )
    }
}
