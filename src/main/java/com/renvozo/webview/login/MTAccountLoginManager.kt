/*
 * Holds process-wide login hooks for the web view: a listener slot any thread may set and read, a
 * support-version value read through a getter, and the AccountLoginActions contract, whose login,
 * profile, token and phone-binding calls each report back through one LoginResultCallback.
 */
package com.renvozo.webview.login

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.renvozo.library.account.open.DefaultMTAccountLoginListener

object MTAccountLoginManager {

    @Keep
    private var supportVersion = 0 //此变量请勿删除，账号 SDK 通过此变量进行方法的判断

    @Volatile
    var loginListener: DefaultMTAccountLoginListener? = null

    fun getSupportVersion() = supportVersion

    interface AccountLoginActions {
        fun startLogin(
            context: Context,
            platform: String,
            callback: LoginResultCallback
        )

        fun getAccountProfile(callback: LoginResultCallback)

        fun getWebViewToken(callback: LoginResultCallback)

        fun bindPhoneNumber(activity: Activity, callback: LoginResultCallback)

        fun bindPhoneNumber(activity: Activity, v: String, callback: LoginResultCallback)
    }

    fun interface LoginResultCallback {
        fun onResult(code: Int, msg: String, data: Any)
    }
}
