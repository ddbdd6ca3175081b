/*
 * Runs an email and password login through the model inside viewModelScope, with a loading dialog
 * shown before the request and dismissed after its result is handled. A successful result goes to
 * the inherited handleLoginSuccess. Code 45224 opens an authenticator dialog, and confirming it
 * reruns the login with agreedAuthorization set to true. Any other failure is logged to analytics
 * and passed to handleLoginFail, whose callback reruns the login with a new captcha map.
 * loginSuccessStatistics picks a statistics event from two facts: whether the platform is a
 * third-party account and whether the login was a registration.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil

import java.util.HashMap

import kotlinx.coroutines.launch

class AccountEmailLoginViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    private val loginMode = AccountLoginModel(application)

    override fun getScreenName() = ScreenName.EMAIL

    fun emailLogin(baseAccountSdkActivity: BaseAccountSdkActivity, email: String, password: String, captcha: Map<String, String>?, agreedAuthorization: Boolean) {
        // Each retry calls emailLogin again and starts its own coroutine, so it shows and
        // dismisses its own loading dialog.
        viewModelScope.launch {
            baseAccountSdkActivity.showLoadingDialog()
            val loginResult = loginMode.emailLogin(email, password, captcha, agreedAuthorization)
            // The EMAIL platform value fills both platform parameters in the calls below, and the
            // !! assumes it is non-null.
            val platform = AccountSdkPlatform.EMAIL.value
            if (loginResult.isSuccessful) {
                handleLoginSuccess(baseAccountSdkActivity, platform!!, platform, loginResult.response!!)
            } else if (45224 == loginResult.meta.code) {
                // Show the authenticator dialog and retry with authorization agreed on confirmation
                AccountAnalytics.analyticsLoginResult(
                        sceneType, getScreenName(), platform!!,
                        platform, loginResult.meta.code)
                // launchWhenResumed delays showing the dialog until the activity is resumed,
                // because showing a DialogFragment after the state is saved throws
                // IllegalStateException.
                baseAccountSdkActivity.lifecycleScope.launchWhenResumed {
                    LoginAuthenticatorDialogFragment(sceneType, getScreenName(), platform, platform, loginResult.meta.msg, loginResult.response?.user, null) {
                        // Only agreedAuthorization changes on this retry; email, password and
                        // captcha are reused as they are.
                        emailLogin(baseAccountSdkActivity, email, password, captcha, true)
                    }.show(baseAccountSdkActivity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
                }
            } else {
                AccountAnalytics.analyticsLoginResult(sceneType, getScreenName(), platform!!, platform, loginResult.meta.code)
                handleLoginFail(baseAccountSdkActivity, loginResult.meta, loginResult.response?.captchaData, email, null) {
                    // The map in it is the captcha data returned by handleLoginFail, and
                    // agreedAuthorization keeps the value it had on this attempt.
                    emailLogin(baseAccountSdkActivity, email, password, it, agreedAuthorization)
                }
            }
            // The dismiss runs after every branch, even while the authenticator dialog is still
            // waiting for confirmation.
            baseAccountSdkActivity.dismissLoadingDialog()
        }
    }

    override fun loginSuccessStatistics(activity: BaseAccountSdkActivity, platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        val value = if (AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)) "HasPhone" else "NoPhone"
        val map = HashMap<String, String>()
        // With an empty platform, the map stays empty and the value is left out.
        if (platform.isNotEmpty()) {
            map["value"] = value
        }
        // Only third-party platforms add the platform to the map and send the map. The
        // non-third-party branch sends no map, so the HasPhone or NoPhone value is dropped there.
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            map["platform"] = platform
            // isRegister_process picks between the two event codes for each kind of platform.
            if (loginSuccessBean.isRegister_process) {
                AccountStatisApi.requestStatics(activity, sceneType, "2", "3", "C2A3L1", map)
            } else {
                AccountStatisApi.requestStatics(activity, sceneType, "2", "3", "C2A3L2", map)
            }
        } else {
            if (loginSuccessBean.isRegister_process) {
                AccountStatisApi.requestStatics(activity, sceneType, "8", "3", "C8A3L1")
            } else {
                AccountStatisApi.requestStatics(activity, sceneType, "9", "3", "C9A3L1")
            }
        }
    }

}
