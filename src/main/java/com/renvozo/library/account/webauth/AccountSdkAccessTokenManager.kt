package com.renvozo.library.account.webauth

import android.text.TextUtils
import android.webkit.CookieManager
import app.main.MainApplication
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils

/**
 * The signed-in state for web pages: the web-view token of the session, and the hosts that the
 * account server authorises (web_view_auth list) get it as cookies (__mt_access_token__,
 * __mt_client_id__, __mt_account_client_id__), so that the maker's H5 pages see the user.
 */
class AccountSdkAccessTokenManager private constructor() {

    @Volatile
    private var authList: List<AccountAuthBean.AuthBean> = emptyList()

    /** The web views of this build take the session from the cookies; no header hook exists. */
    fun registerWebHeader() {
        AccountSdkLog.d("registerWebHeader supportHeaderToken=$supportHeaderToken")
    }

    /** Writes the session cookies for the authorised hosts known so far. */
    fun initMeituCookie() {
        writeCookies(authList)
    }

    /**
     * Asks the server for the authorised hosts (synchronously; callers run it off the main
     * thread), keeps them and writes the cookies; callback gets the list (empty on failure).
     */
    fun getWebViewAuthList(callback: ((List<AccountAuthBean.AuthBean>) -> Unit)?) {
        val list = try {
            val result = AccountCommonModel(MainApplication.instance).getWebViewAuthList().execute().body()
            if (result != null && result.isSuccessful) result.response?.authList ?: emptyList() else emptyList()
        } catch (e: Exception) {
            AccountSdkLog.w("getWebViewAuthList failed $e")
            emptyList()
        }
        if (list.isNotEmpty()) {
            authList = list
            writeCookies(list)
        }
        callback?.invoke(list)
    }

    private fun writeCookies(list: List<AccountAuthBean.AuthBean>) {
        val webToken = getWebToken()
        if (list.isEmpty() || TextUtils.isEmpty(webToken)) return
        val expire = MTAccount.getAccessTokenExpireAt().toString()
        val cookieManager = CookieManager.getInstance()
        for (auth in list) {
            val host = auth.host ?: continue
            cookieManager.setCookie(host, "__mt_access_token__=$webToken; expires=$expire")
            if (!auth.client_id.isNullOrEmpty()) {
                cookieManager.setCookie(host, "__mt_client_id__=${auth.client_id}; expires=$expire")
            }
            cookieManager.setCookie(host, "__mt_account_client_id__=${MTAccount.getHostClientId()}; expires=$expire")
        }
        cookieManager.flush()
    }

    companion object {
        private val instance = AccountSdkAccessTokenManager()

        @Volatile
        private var supportHeaderToken = true

        @JvmStatic
        fun getInstance(): AccountSdkAccessTokenManager = instance

        @JvmStatic
        fun setSupportHeaderToken(needToken: Boolean) {
            supportHeaderToken = needToken
        }

        @JvmStatic
        fun isSupportHeaderToken(): Boolean = supportHeaderToken

        /** The account API host of the current environment. */
        @JvmStatic
        fun getEnvApiHost(): String = MTAccount.getCurrentApiHost()

        /** The web-view token of the host client's session, or null when signed out. */
        @JvmStatic
        fun getWebToken(): String? =
            AccountSdkTokenKeeperUtils.readAccessToken(MTAccount.getHostClientId())?.webview_token
    }
}
