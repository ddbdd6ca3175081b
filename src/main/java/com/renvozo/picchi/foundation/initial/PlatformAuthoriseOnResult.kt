/*
 * Routes a platform token to MTAccount. Without a web view it calls platformLogin; with one, it
 * passes the web view, platform and loginAction to onPlatformAuthorise, and loginAction is used
 * only in that branch.
 */
package com.renvozo.picchi.foundation.initial

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.webview.core.CommonWebView

internal fun onPlatformAuthoriseResult(
    webView: CommonWebView?,
    activity: FragmentActivity,
    tokenBean: PlatformToken,
    platform: AccountSdkPlatform,
    loginAction: Int,
) {
    if (webView == null) {
        MTAccount.platformLogin(activity, tokenBean, AccountSdkPlatform.GOOGLE)
    } else {
        MTAccount.onPlatformAuthorise(activity, webView, tokenBean, platform, loginAction)
    }
}
