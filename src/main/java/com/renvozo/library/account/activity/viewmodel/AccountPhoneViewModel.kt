/*
 * Runs phone-number-and-password login and reports its statistics. login sends the request through
 * AccountLoginModel inside viewModelScope, with the activity's loading dialog shown around it, and
 * then takes one of three paths. A successful response goes to handleLoginSuccess. Code 45224
 * opens an authenticator dialog whose confirmation repeats the login with agreedAuthorization set
 * to true. Any other failure goes to handleLoginFail, which receives a retry callback that resends
 * the login with new captcha data. loginSuccessStatistics picks a statistics event from the
 * platform and the success bean.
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
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import java.util.HashMap
import kotlinx.coroutines.launch

class AccountPhoneViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    /**
     * One model instance serves every login and retry made through this view model.
     */
    private val loginModel: AccountLoginModel = AccountLoginModel(application)

    /**
     * PASSWORD is the screen name that the analytics calls and the authenticator dialog below
     * receive.
     */
    override fun getScreenName() = ScreenName.PASSWORD

    fun login(
        baseAccountSdkActivity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNum: String,
        password: String,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ) {
        viewModelScope.launch {
            baseAccountSdkActivity.showLoadingDialog()
            val result = loginModel.phoneLogin(
                areaCode,
                phoneNum,
                password,
                captcha,
                agreedAuthorization
            )
            // On success the response is force-unwrapped, so a successful result must carry a
            // response.
            if (result.isSuccessful) {
                handleLoginSuccess(
                    baseAccountSdkActivity,
                    AccountSdkPlatform.PHONE_PASSWORD.value,
                    "",
                    result.response!!
                )
            } else {
                // 45224: the account requires an extra authenticator confirmation
                if (45224 == result.meta.code) {
                    // The 45224 result is logged before the dialog appears, with "" in the slot
                    // where the general failure branch passes null.
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        AccountSdkPlatform.PHONE_PASSWORD.value,
                        "",
                        result.meta.code
                    )
                    // The fragment is shown only once the activity is resumed. This block runs as
                    // a separate coroutine, so the loading dialog is dismissed without waiting for
                    // it.
                    baseAccountSdkActivity.lifecycleScope.launchWhenResumed {
                        LoginAuthenticatorDialogFragment(
                            sceneType,
                            getScreenName(),
                            AccountSdkPlatform.PHONE_PASSWORD.value,
                            "",
                            result.meta.msg,
                            result.response?.user,
                            null
                        ) {
                            // This retry keeps the original captcha map and forces
                            // agreedAuthorization to true, so the whole flow runs again, including
                            // the loading dialog.
                            login(
                                baseAccountSdkActivity,
                                areaCode,
                                phoneNum,
                                password,
                                captcha,
                                true
                            )
                        }.show(
                            baseAccountSdkActivity.supportFragmentManager,
                            "LoginAuthenticatorDialogFragment"
                        )
                    }
                } else {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        AccountSdkPlatform.PHONE_PASSWORD.value,
                        null,
                        result.meta.code
                    )
                    // handleLoginFail gets the failure meta, any captcha data from the response,
                    // and the area code and phone number.
                    handleLoginFail(
                        baseAccountSdkActivity,
                        result.meta,
                        result.response?.captchaData,
                        areaCode,
                        phoneNum
                    ) {
                        // The callback's argument replaces the captcha map, and
                        // agreedAuthorization keeps its earlier value.
                        login(
                            baseAccountSdkActivity,
                            areaCode,
                            phoneNum,
                            password,
                            it,
                            agreedAuthorization
                        )
                    }
                }
            }
            // The dismiss runs after whichever branch was taken, within the same coroutine that
            // showed the dialog.
            baseAccountSdkActivity.dismissLoadingDialog()
        }
    }

    override fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // The HasPhone or NoPhone label depends only on whether the success bean carries phone
        // data.
        val hasPhone: Boolean =
            AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)
        val accountValue = if (hasPhone) "HasPhone" else "NoPhone"
        val params: MutableMap<String, String> = HashMap()
        // An empty platform leaves params empty, so a third-party request would then carry only
        // the platform entry.
        if (platform.isNotEmpty()) {
            params["value"] = accountValue
        }
        // Third-party logins report with this view model's sceneType: C2A3L1 when the login went
        // through registration, otherwise C2A3L2.
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            params["platform"] = platform
            if (loginSuccessBean.isRegister_process) {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "2",
                    "3",
                    "C2A3L1", params
                )
            } else {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "2",
                    "3",
                    "C2A3L2", params
                )
            }
        } else {
            // Logins that are not third-party always report C3A3L1 under FULL_SCREEN, and params
            // are not passed.
            AccountStatisApi.requestStatics(
                activity,
                SceneType.FULL_SCREEN,
                "3",
                "3",
                "C3A3L1"
            )
        }
    }
}
