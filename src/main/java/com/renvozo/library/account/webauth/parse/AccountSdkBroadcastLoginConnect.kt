/*
 * Handles a web page's "login connected" message by exchanging the token it carries for a fresh
 * login grant and then telling the app. parse pulls the "data" string out of the JSON and turns it
 * into a login-success bean. A GlobalScope coroutine calls grantLogin with that bean's access
 * token and client id. On a usable grant, it copies the returned user and token fields into the
 * parsed bean, saves the history user and caches the token under the host client id. It then
 * switches to the main thread to accept privacy consent and notify the web account listener.
 */
package com.renvozo.library.account.webauth.parse

import android.text.TextUtils
import app.main.MainApplication
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.OnPrivacyStateListener
import com.renvozo.library.account.open.OnWebAccountListener
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 解析Web端登录连接数据
 */
class AccountSdkBroadcastLoginConnect : AccountSdkBroadcastDataParse() {

    /**
     * Returns false only when "data" is missing or empty. Otherwise it returns true before the
     * asynchronous grant finishes, so the result does not say whether login succeeded.
     */
    override fun parse(dataJson: JSONObject): Boolean {
        val loginData = dataJson.optString("data")
        if (TextUtils.isEmpty(loginData)) {
            return false
        }
        dealJsWithAction(loginData)
        return true
    }

    private fun dealJsWithAction(loginData: String?) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.i("dealJsWithAction -> web post loginConnected")
        }

        if (TextUtils.isEmpty(loginData)) {
            return
        }

        // A bean that fails to parse, or one with an empty access_token, ends handling here with
        // only a log line and no listener callback.
        val connectBean = AccountSdkJsonUtil.fromJson(loginData, AccountSdkLoginSuccessBean::class.java)
        if (connectBean == null || connectBean.access_token.isNullOrEmpty()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.e(">>>>> dealJsWithAction failed ! connectBean is null or token is empty ")
            }
            return
        }
        val model = AccountLoginModel(MainApplication.instance)
        // The grant and persistence run in GlobalScope, so the work is not tied to any screen and
        // continues after parse has returned.
        GlobalScope.launch {
            val grantLoginResult =
                model.grantLogin(connectBean.access_token, connectBean.client_id.toString())
            if (grantLoginResult.isSuccessful) {
                // Even a successful call stops here if it has no response body or the response
                // says a phone number is needed, and no listener is told.
                if (grantLoginResult.response == null || grantLoginResult.response.isNeed_phone) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.e(">>>>> web data change error:$grantLoginResult")
                    }
                    return@launch
                }
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.i("TokenResponseCallback : $grantLoginResult")
                }
                val bean: AccountSdkLoginSuccessBean? = grantLoginResult.response
                // The `!!` cannot fail here, because a null response already returned above. The
                // user is replaced only when the grant returned one; otherwise the user parsed
                // from the web data is kept.
                if (bean!!.user != null) {
                    connectBean.user = bean.user
                }
                // Every token and expiry field is overwritten with the grant's values, so the
                // token cached below is the exchanged one, not the one the web page sent.
                connectBean.webview_token = bean.webview_token
                connectBean.access_token = bean.access_token
                connectBean.refresh_time = bean.refresh_time
                connectBean.expires_at = bean.expires_at
                connectBean.refresh_token = bean.refresh_token
                connectBean.refresh_expires_at = bean.refresh_expires_at

                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.i("TokenResponseCallback : web post user：" + bean + ".user")
                }

                //本地持久化最近登录用户信息
                AccountSdkPersistentHistoryUserUtil.keepHistoryLoginInfo(
                    connectBean.user,
                    connectBean.platform, bean.device_login_pwd
                )
                //本地缓存Token
                AccountSdkTokenKeeperUtils.keepAccessToken(connectBean, MTAccount.getHostClientId())
                //web-授权回调
                withContext(Dispatchers.Main) {
                val webListener: OnWebAccountListener? = MTAccount.getWebAccountListener()
                val privacyStateListener: OnPrivacyStateListener? =
                    MTAccount.getPrivacyStateListener()
                // Consent is set to agreed before any login callback runs, so listeners already
                // see an agreed state.
                if (privacyStateListener != null && !privacyStateListener.isAgreed) {
                    privacyStateListener.agree()
                }
                if (webListener != null) {
                    webListener.onWebAccountLogin()
                    // onWebAccountLogin always fires first. Then is_register equal to 1 selects
                    // register success, and any other value, such as 0, selects login success.
                    if (1 == connectBean.is_register) {
                        webListener.onWebAccountRegisterSuccess()
                    } else {
                        webListener.onWebAccountLoginSuccess()
                    }
                } else {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.e("TokenResponseCallback failed ! OnWebAccountListener is null ")
                    }
                }
                }
            }
        }
    }
}
