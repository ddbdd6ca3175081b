/*
 * Runs an SMS-code login screen: it asks for a text or voice verification code for a phone number,
 * then submits the typed code to log in. Each network call goes through AccountLoginModel inside
 * viewModelScope, wrapped in the activity's loading dialog, and branches on the result's meta
 * code. It shares inherited state with the base view model: sceneType, errorLiveData, the
 * countdown timer, loginSession, phoneExtra and verifyPhoneDataBeanLiveData. The resend, voice and
 * login entry points read verifyPhoneDataBeanLiveData and do nothing while it is null. Captcha
 * failures re-run the same request with the captcha map the user supplies.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R as AccountResources
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsInputFragmentBinding
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkWidgetManager
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import kotlinx.coroutines.launch

/**
 * 短信登录界面的ViewModel
 */
class AccountSdkSmsLoginViewModel(application: Application) : AccountSdkSmsViewModel(application) {
    /**
     * One model instance per view model; it holds the SMS, voice and login network calls used
     * below.
     */
    private val smsLoginModel = AccountLoginModel(application)

    /**
     * A viewType of 1 is reported as the SMS screen; any other value is reported as SMS_VERIFY.
     */
    override fun getScreenName(): ScreenName {
        return if (viewType == 1) ScreenName.SMS else ScreenName.SMS_VERIFY
    }

    /**
     * phoneNumUI is true when called from gotoVerify on the phone-entry screen and false when
     * resending from the code screen. On success, phone entry hands the bean to notifyVerifyData
     * while resend starts a 60-second countdown.
     */
    private fun requestLoginSmsVerify(activity: BaseAccountSdkActivity,
                                      phoneNumUI: Boolean,
                                      accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
                                      captcha: Map<String, String>?,
                                      onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsLoginModel.requestLoginSmsVerify(sceneType, accountSdkVerifyPhoneDataBean, captcha)
            AccountAnalytics.analyticsGetVerifyCode(result.getMeta().getCode(), 0, "login", phoneNumUI)
            if (result.isSuccessful()) {
                activity.dismissCaptchaDialog()
                // The "code sent" toast is suppressed in the AD_HALF_SCREEN scene.
                if (sceneType != SceneType.AD_HALF_SCREEN) {
                    showToast(activity, activity.getString(AccountResources.string.account_verification_code_sent))
                }
                if (phoneNumUI) {
                    notifyVerifyData(accountSdkVerifyPhoneDataBean)
                } else {
                    startTimer(60L)
                }
                // An empty string clears any error text shown earlier.
                errorLiveData.value = ""
            } else {
                // 判断是否是验证码错误
                val meta = result.getMeta()
                // captchaAction receives the captcha data from the response, and its callback
                // re-enters this method with the entered captcha map, so each retry is a new
                // coroutine with its own loading dialog.
                if (isCaptchaErrorCode(meta.getCode(), meta.getMsg())) {
                    AccountSdkCaptchaUtil.captchaAction(activity, meta.getCode(), meta.getMsg(), (result.getResponse() as AccountCommonBean?)?.getCaptchaData(), onKeyboardCallback) {
                        requestLoginSmsVerify(activity, phoneNumUI, accountSdkVerifyPhoneDataBean, it, onKeyboardCallback)
                    }
                } else if (meta.getMsg().orEmpty().isNotEmpty() && meta.getCode() == 40719) {
                    // Code 40719 takes this branch only when the message is non-empty; the
                    // activity must implement OnWidgetActions for this cast.
                    AccountSdkWidgetManager.showAccountErrorStatusDialog(activity as AccountSdkWidgetManager.OnWidgetActions, meta.getMsg(), AccountSdkLoginUtil.getLoginPhoneAppeal(accountSdkVerifyPhoneDataBean.getPhoneCC(), accountSdkVerifyPhoneDataBean.getPhoneNum()), meta.getSid())
                } else {
                    onKeyboardCallback?.showKeyboard()
                    // Inline error text is used only on the resend screen outside the ad
                    // half-screen scene; every other case goes to loginErrorAction.
                    if (!phoneNumUI && sceneType != SceneType.AD_HALF_SCREEN) {
                        errorLiveData.value = result.getMeta().getMsg()
                    } else {
                        loginErrorAction(activity, meta)
                    }
                }
                // Every failure branch stops the countdown, including the captcha branch before
                // its retry.
                cancelTimer()
            }
            // Reached on both success and failure once the suspend call has returned.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * The first attempt passes agreedAuthorization as false; only the authenticator dialog's
     * confirm path resubmits with true.
     */
    private fun smsLogin(activity: BaseAccountSdkActivity,
                         phoneDataBean: AccountSdkVerifyPhoneDataBean,
                         inputCode: String,
                         captcha: Map<String, String>?,
                         agreedAuthorization: Boolean,
                         onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsLoginModel.smsLogin(phoneDataBean, inputCode, captcha, sceneType, agreedAuthorization)
            if (result.isSuccessful) {
                val platform = AccountSdkPlatform.SMS.value
                // A successful result is assumed to carry a response, hence the non-null
                // assertion.
                handleLoginSuccess(activity, platform, "", result.response!!)
            } else if (45224 == result.meta.code) {
                val platform = AccountSdkPlatform.SMS.value
                AccountAnalytics.analyticsLoginResult(sceneType, getScreenName(), platform, "", result.meta.code)
                activity.lifecycleScope.launchWhenResumed {
                    LoginAuthenticatorDialogFragment(
                        sceneType,
                        getScreenName(),
                        platform,
                        "",
                        result.meta.msg,
                        result.response?.user,
                        {
                            bindFailLiveData.postValue(2)
                        },
                        {
                            smsLogin(
                                activity,
                                phoneDataBean,
                                inputCode,
                                captcha,
                                true,
                                onKeyboardCallback
                            )
                        }
                    ).show(activity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
                }
            } else {
                val platform = AccountSdkPlatform.SMS.value
                AccountAnalytics.analyticsLoginResult(sceneType, getScreenName(), platform, null, result.meta.code)

                // Code 20162 stops the countdown before the general failure handling runs.
                if (result.meta.code == 20162) {
                    cancelTimer()
                }
                val meta = result.meta
                // When handleLoginFail returns false it did not handle the failure, so the message
                // goes to errorLiveData. Its retry callback resubmits with the new captcha map and
                // keeps the original agreedAuthorization.
                if (!handleLoginFail(activity, meta, result.response?.captchaData, phoneDataBean, false, onKeyboardCallback) {
                        smsLogin(activity, phoneDataBean, inputCode, it, agreedAuthorization, onKeyboardCallback)
                    }) {
                    errorLiveData.value = meta.msg
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Stores the session and copies its phone extra; with a null session both end up null.
     */
    override fun init(activity: FragmentActivity, loginSession: LoginSession?) {
        this.loginSession = loginSession
        phoneExtra = loginSession?.getPhoneExtra()
    }

    /**
     * The agreement layout is shown unconditionally on this screen.
     */
    override fun isShowAgreeLayout(): Boolean {
        return true
    }

    override fun getAreaCode(activity: BaseAccountSdkActivity, fragment: Fragment) {
        AccountAnalytics.userClick(sceneType, ScreenName.SMS, "area_code", accountSdkRuleViewModel?.isAgreed())
        AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L1S4")
        // Opens the country-code picker with request code 17, so the result arrives in the
        // fragment's onActivityResult.
        fragment.startActivityForResult(Intent(fragment.context, AccountSdkMobilePhoneCodeActivity::class.java), 17)
    }

    override fun initView(baseActivity: BaseAccountSdkActivity, dataBinding: AccountsdkLoginSmsInputFragmentBinding) {
        dataBinding.login = true
        // Password login is offered unless PHONE_PASSWORD is in the disabled platforms; the china
        // flag is the inverse of isAbroad.
        dataBinding.passwordLoginEnable = !MTAccount.getDisabledPlatforms().contains(AccountSdkPlatform.PHONE_PASSWORD)
        dataBinding.showThirdPartyLogin = isShowThirdPartyLogin()
        dataBinding.china = !MTAccount.isAbroad()

        // An ad session overrides the button title only when it is non-empty, the text colour only
        // when it is non-zero, and the background only when it is non-null.
        adLoginSession?.let {
            if (it.btnTitle.isNotEmpty()) {
                dataBinding.btnLoginGetSms.text = it.btnTitle
            }
            if (it.btnTextColor != 0) {
                dataBinding.btnLoginGetSms.setTextColor(it.btnTextColor)
            }
            it.btnBackgroundDrawable?.let { gradientDrawable ->
                dataBinding.btnLoginGetSms.background = gradientDrawable
            }
        }

        if (sceneType == SceneType.AD_HALF_SCREEN) {
            dataBinding.etLoginPhone.gravity = Gravity.CENTER
        }
    }

    /**
     * A back press and other exits are logged under different statistics codes.
     */
    override fun statisticBackEvent(activity: Activity, backPressed: Boolean) {
        if (backPressed) {
            AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L2S6")
        } else {
            AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L2S4")
        }
    }

    override fun gotoVerify(activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String, onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback) {
        AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L1S1")
        // from = 0 marks this bean as built from the phone-entry screen; the first request carries
        // no captcha.
        val accountSdkVerifyPhoneDataBean = AccountSdkVerifyPhoneDataBean().apply {
            from = 0
            this.phoneNum = phoneNum
            phoneCC = areaCode
        }
        requestLoginSmsVerify(activity, true, accountSdkVerifyPhoneDataBean, null, onKeyboardCallback)
    }

    /**
     * Keeps the view model and the login session holding the same phone number.
     */
    override fun onPhoneChanged(areaCode: String, phoneNumber: String) {
        phoneExtra = AccountSdkPhoneExtra(areaCode, phoneNumber)
        loginSession?.setPhoneExtra(phoneExtra)
    }

    /**
     * Unlike the SMS request, success always starts the countdown and shows no toast. Failure
     * neither cancels the timer nor shows the keyboard, and the captcha retry passes no keyboard
     * callback.
     */
    private fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity, accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, captcha: Map<String, String>?) {
        viewModelScope.launch {
            activity.showLoadingDialog()

            val result = smsLoginModel.requestVoiceVerifyCode(sceneType, accountSdkVerifyPhoneDataBean, captcha)
            AccountAnalytics.analyticsGetVerifyCode(result.getMeta().getCode(), 0, "login", false)
            if (result.isSuccessful()) {
                activity.dismissCaptchaDialog()
                startTimer(60L)
                errorLiveData.value = ""
            } else {
                // 判断是否是验证码错误
                val meta = result.getMeta()
                if (isCaptchaErrorCode(meta.getCode(), meta.getMsg())) {
                    AccountSdkCaptchaUtil.captchaAction(activity, meta.getCode(), meta.getMsg(), (result.getResponse() as AccountCommonBean?)?.getCaptchaData(), null) {
                        requestVoiceVerifyCode(activity, accountSdkVerifyPhoneDataBean, it)
                    }
                } else if (meta.getMsg().orEmpty().isNotEmpty() && meta.getCode() == 40719) {
                    AccountSdkWidgetManager.showAccountErrorStatusDialog(activity as AccountSdkWidgetManager.OnWidgetActions, meta.getMsg(), AccountSdkLoginUtil.getLoginPhoneAppeal(accountSdkVerifyPhoneDataBean.getPhoneCC(), accountSdkVerifyPhoneDataBean.getPhoneNum()), meta.getSid())
                } else if (sceneType != SceneType.AD_HALF_SCREEN) {
                    errorLiveData.value = result.getMeta().getMsg()
                } else {
                    loginErrorAction(activity, meta)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    override fun loginSuccessStatistics(activity: BaseAccountSdkActivity, platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        var phoneStatic = "NoPhone"
        if (AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)) {
            phoneStatic = "HasPhone"
        }
        val extra = HashMap<String, String>()
        // The "value" extra is added only when the platform string is non-empty.
        if (platform.isNotEmpty()) {
            extra["value"] = phoneStatic
        }
        // Third-party platforms also record the platform name and use the "2" category codes; all
        // others use "4". In both groups isRegister_process chooses between the two codes.
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            extra["platform"] = platform
            if (loginSuccessBean.isRegister_process) {
                AccountStatisApi.requestStatics(activity, sceneType, "2", "3", "C2A3L1", extra)
            } else {
                AccountStatisApi.requestStatics(activity, sceneType, "2", "3", "C2A3L2", extra)
            }
        } else {
            if (loginSuccessBean.isRegister_process) {
                AccountStatisApi.requestStatics(activity, sceneType, "4", "3", "C4A3L2", extra)
            } else {
                AccountStatisApi.requestStatics(activity, sceneType, "4", "3", "C4A3L1", extra)
            }
        }
    }

    override fun analyticsGetSmsCode() {
        AccountAnalytics.userClick(sceneType, getScreenName(), "get", accountSdkRuleViewModel?.isAgreed())
    }

    override fun requestSmsVerifyCode(activity: BaseAccountSdkActivity) {
        // The click is logged before the null check, so it is recorded even when no phone bean
        // exists; the statistics call comes after the check.
        AccountAnalytics.userClick(sceneType, ScreenName.SMS_VERIFY, "reget")
        val accountSdkVerifyPhoneDataBean = verifyPhoneDataBeanLiveData.value ?: return
        AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L2S3")
        requestLoginSmsVerify(activity, false, accountSdkVerifyPhoneDataBean, null, null)
    }

    override fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity) {
        // Here the null check comes first, so nothing is logged when no phone bean exists.
        val accountSdkVerifyPhoneDataBean = verifyPhoneDataBeanLiveData.value ?: return
        AccountAnalytics.userClick(sceneType, ScreenName.SMS_VERIFY, "voice")
        AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L2S5")
        requestVoiceVerifyCode(activity, accountSdkVerifyPhoneDataBean, null)
    }

    override fun startVerify(activity: BaseAccountSdkActivity,
                             inputCode: String,
                             byClick: Boolean,
                             onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback) {
        // byClick separates a manual submit from an automatic one; both are logged before the bean
        // check.
        if (byClick) {
            AccountAnalytics.userClick(sceneType, getScreenName(), "login")
            AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L2S1")
        } else {
            AccountAnalytics.userClick(sceneType, getScreenName(), "auto_login")
            AccountStatisApi.requestStatics(activity, sceneType, "4", "2", "C4A2L2S2")
        }
        val accountSdkVerifyPhoneDataBean = verifyPhoneDataBeanLiveData.value ?: return
        // Login starts with no captcha and with agreedAuthorization set to false.
        smsLogin(activity, accountSdkVerifyPhoneDataBean, inputCode, null, false, onKeyboardCallback)
    }
}
