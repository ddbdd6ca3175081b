/*
 * Runs email verification-code login as two steps that share emailLiveData. requestEmailVerifyCode
 * asks AccountEmailRegisterModel to send a code and records analytics. After the first successful
 * send it stores the email, which moves getScreenName from the send-code screen to the verify-code
 * screen. loginByVerifyCode then submits the email and code, and success goes to
 * handleLoginSuccess. Code 45224 opens an authenticator dialog, and any other failure goes to
 * handleLoginFail. Every failure path re-enters the same method through a callback.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountEmailRegisterModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkLog
import kotlinx.coroutines.launch

/**
 * Email login register view model
 */
class AccountEmailVerifyCodeViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    /**
     * Starts at 60, and no code in this class changes it.
     */
    val timerLiveData = MutableLiveData(60L)

    /**
     * Stays empty until the first code send succeeds, and getScreenName depends on it.
     */
    var emailLiveData = MutableLiveData<String>()

    /**
     * Before the first send the value is null, so this gives EMAIL_SEND_CODE. After a successful
     * first send stores the email, it gives EMAIL_VERIFY_CODE.
     */
    override fun getScreenName(): ScreenName =
        if (emailLiveData.value.isNullOrEmpty()) ScreenName.EMAIL_SEND_CODE
        else ScreenName.EMAIL_VERIFY_CODE

    private val emailRegisterModel = AccountEmailRegisterModel(application)

    /**
     * request email verify code
     */
    fun requestEmailVerifyCode(
        activity: BaseAccountSdkActivity,
        email: String, captcha: Map<String, String>?,
        firstSend: Boolean,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?,
    ) {
        // The loading dialog opens before the request and closes after the if/else, so it is
        // dismissed on both success and failure.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = emailRegisterModel.requestEmailVerifyCode(
                email,
                "login_or_register",
                captcha
            )
            // The meta code is reported whether or not the request succeeded, tagged with the same
            // "login_or_register" scene passed to the request.
            val analyticsCode = result.meta.code
            AccountAnalytics.analyticsGetVerifyCode(
                analyticsCode,
                2,
                "login_or_register",
                firstSend
            )
            if (!result.isSuccessful) {
                AccountSdkLog.d(
                    "requestEmailVerifyCode fail code=${result.meta.code}, msg=${result.meta.msg}, firstSend=$firstSend"
                )
                // The retry callback receives a fresh captcha map as it and calls this method
                // again with the same firstSend. A first send that needed a captcha therefore
                // still stores the email instead of toasting.
                handleLoginFail(
                    activity,
                    result.meta,
                    result.response?.captchaData,
                    email,
                    onKeyboardCallback
                ) {
                    requestEmailVerifyCode(activity, email, it, firstSend, onKeyboardCallback)
                }

            } else {
                // Only the first send stores the email and switches screens; a resend just
                // confirms with a toast.
                if (firstSend) {
                    emailLiveData.value = email
                } else {
                    activity.showToast(R.string.account_verification_code_sent)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Login by email verify code model
     */
    fun loginByVerifyCode(
        baseActivity: BaseAccountSdkActivity,
        email: String,
        verifyCode: String,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean,
        keyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback,
    ) {
        viewModelScope.launch {
            baseActivity.showLoadingDialog()
            // login API
            val result = emailRegisterModel.loginByVerifyCode(
                email, verifyCode, captcha, agreedAuthorization
            )
            // The response is force-unwrapped here, so a successful result must carry a login
            // response.
            if (result.isSuccessful) {
                handleLoginSuccess(
                    baseActivity,
                    "verify_code",
                    AccountSdkPlatform.EMAIL.value,
                    result.response!!
                )
            } else {
                // 45224: the login has to be confirmed in an authenticator dialog
                if (45224 == result.meta.code) {
                    // This branch logs an empty string where the general failure branch below
                    // passes null.
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, getScreenName(), AccountSdkPlatform.EMAIL.value,
                        "", result.meta.code
                    )
                    // launchWhenResumed holds off showing the dialog until the activity is
                    // resumed. The surrounding coroutine does not wait for it and goes straight on
                    // to dismiss the loading dialog.
                    baseActivity.lifecycleScope.launchWhenResumed {
                        LoginAuthenticatorDialogFragment(
                            sceneType, getScreenName(),
                            AccountSdkPlatform.EMAIL.value, "", result.meta.msg,
                            result.response?.user, null
                        ) {
                            // The confirmed retry reuses the original captcha and forces
                            // agreedAuthorization to true.
                            loginByVerifyCode(
                                baseActivity,
                                email,
                                verifyCode,
                                captcha,
                                true,
                                keyboardCallback
                            )
                        }.show(baseActivity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
                    }
                } else {
                    // Analysis login fail
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, getScreenName(), AccountSdkPlatform.EMAIL.value,
                        null, result.meta.code
                    )
                    handleLoginFail(
                        baseActivity,
                        result.meta,
                        result.response?.captchaData,
                        email,
                        keyboardCallback
                    ) {
                        // This retry uses the new captcha map from handleLoginFail and keeps the
                        // caller's agreedAuthorization unchanged.
                        loginByVerifyCode(
                            baseActivity,
                            email,
                            verifyCode,
                            it,
                            agreedAuthorization,
                            keyboardCallback
                        )
                    }
                }
            }
            // This runs after every branch, including the authenticator case, whose dialog is
            // shown separately once the activity is resumed.
            baseActivity.dismissLoadingDialog()
        }
    }

    /**
     * Login success statistics
     */
    override fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
    }


}
