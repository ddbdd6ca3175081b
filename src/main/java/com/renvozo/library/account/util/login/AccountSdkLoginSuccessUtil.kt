package com.renvozo.library.account.util.login

import android.app.Activity
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.open.AccountUserBean
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

/**
 * What every sign-in path does once the server has answered with a session: keep the tokens and
 * the user for the host client, remember the account in the login history, tell the host
 * (EVENT_LOGIN_SUCCESS) and close the login page.
 */
object AccountSdkLoginSuccessUtil {

    @JvmStatic
    @JvmOverloads
    fun loginSuccessAction(
        activity: Activity?,
        platform: String?,
        loginSuccessBean: AccountSdkLoginSuccessBean,
        webLogin: Boolean = false
    ) {
        AccountSdkTokenKeeperUtils.keepAccessToken(loginSuccessBean, MTAccount.getHostClientId())
        loginSuccessBean.user?.let {
            AccountSdkPersistentHistoryUserUtil.keepHistoryLoginInfo(it, platform, loginSuccessBean.device_login_pwd)
        }
        val event = AccountSdkLoginSuccessEvent(activity, platform, AccountSdkJsonUtil.toJson(loginSuccessBean))
        event.webLogin = webLogin
        MTAccount.subscribe().postValue(AccountLiveEvent(AccountLiveEvent.EVENT_LOGIN_SUCCESS, event))
        onLoginSuccess()
        activity?.runOnUiThread {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * A session the host obtained itself (MTAccount.updateSDKLoginState): access token, lifetime
     * in seconds (empty: no expiry) and user id. It is kept and announced like any sign-in, but
     * no page is closed (the host's activity is not a login page). False when token or uid is
     * missing or the uid is not a number.
     */
    @JvmStatic
    fun loginSuccessAction(
        activity: Activity?,
        accessToken: String?,
        expiresIn: String?,
        uid: String?,
        webLogin: Boolean
    ): Boolean {
        val userId = uid?.toLongOrNull()
        if (accessToken.isNullOrEmpty() || userId == null) {
            return false
        }
        val bean = AccountSdkLoginSuccessBean()
        bean.access_token = accessToken
        bean.expires_at = expiresIn?.toLongOrNull()?.let { System.currentTimeMillis() / 1000 + it } ?: 0L
        bean.user = AccountUserBean().apply { id = userId }
        loginSuccessAction(null, null, bean, webLogin)
        return true
    }

    /** Drops the in-memory session so that the next read takes the one just kept. */
    @JvmStatic
    fun onLoginSuccess() {
        AccountSdkLog.d("login success")
        AccountSdkTokenKeeperUtils.removeLoginMemoryCache()
    }
}
