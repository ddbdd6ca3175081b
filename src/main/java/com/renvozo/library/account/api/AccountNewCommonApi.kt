/*
 * Wraps account lookups for callers that use callbacks. Each entry point first reads the stored
 * access token and, when it is empty, answers at once on the caller's thread without any network
 * call. Otherwise it launches a coroutine on the main dispatcher and queries the server through
 * AccountCommonModel. A successful user lookup stores the returned user and clears the login
 * memory cache on the IO dispatcher before the callback runs back on main.
 */
package com.renvozo.library.account.api

import android.text.TextUtils
import app.main.MainApplication
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.OnCertificationListener
import com.renvozo.library.account.open.OnLoginInfoCallback
import com.renvozo.library.account.open.OnLoginStatusCallback
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountNewCommonApi {
    @JvmStatic
    fun getLoginStatus(callback: OnLoginStatusCallback) {
        if (TextUtils.isEmpty(MTAccount.getAccessToken())) {
            callback.onComplete(false)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val commonModel = AccountCommonModel(MainApplication.instance)
            val response = commonModel.getLoginUser()
            if (!response.isSuccessful) {
                // A failed lookup reports the locally known login state instead of false, so a
                // network error alone does not signal logout.
                callback.onComplete(MTAccount.isLogin())
                return@launch
            }

            // The user is refreshed and the cache cleared before the callback, so the callback
            // sees the updated user.
            withContext(Dispatchers.IO) {
                AccountSdkRefreshUserUtil.refreshUserBean(response.response!!.user)
                AccountSdkTokenKeeperUtils.removeLoginMemoryCache()
            }
            callback.onComplete(true)
        }
    }

    @JvmStatic
    fun getNewestLoginUserInfo(callback: OnLoginInfoCallback?) {
        if (TextUtils.isEmpty(MTAccount.getAccessToken())) {
            callback?.onLoginInfoFail("unlogin")
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            val commonModel = AccountCommonModel(MainApplication.instance)
            val response = commonModel.getLoginUser()
            if (!response.isSuccessful) {
                // The failure message appends the response meta for diagnosis.
                callback?.onLoginInfoFail("refresh fail.error:" + response.meta)
                return@launch
            }

            withContext(Dispatchers.IO) {
                AccountSdkRefreshUserUtil.refreshUserBean(response.response!!.user)
                AccountSdkTokenKeeperUtils.removeLoginMemoryCache()
            }

            callback?.onLoginInfoSuccess(response.response!!)
        }
    }

    @JvmStatic
    fun requestThirteenCertification(listener: OnCertificationListener) {
        // The token is read for the host client id, unlike the plain getAccessToken() used by the
        // other two methods.
        val token = MTAccount.getAccessToken(MTAccount.getHostClientId())
        if (TextUtils.isEmpty(token)) {
            listener.onNoLogin()
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            val commonModel = AccountCommonModel(MainApplication.instance)
            try {
                val thirteenBean = commonModel.requestThirteenCertification(token!!)
                // "1" maps to true and "0" to false. Any other value, including a missing key,
                // goes to onFail.
                when (thirteenBean.response!!["is_submit"]) {
                    "1" -> listener.onSuccess(true)
                    "0" -> listener.onSuccess(false)
                    else -> listener.onFail()
                }
            } catch (e: Exception) {
                // A null response body or a failed request lands here instead of escaping the
                // coroutine.
                listener.onException(e)
            }
        }
    }
}
