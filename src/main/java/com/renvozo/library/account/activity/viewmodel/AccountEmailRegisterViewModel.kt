/*
 * Runs the email sign-up flow as a chain of coroutine requests in viewModelScope, each showing the
 * activity's loading dialog while it waits. The password is checked first, then an access token is
 * requested; that either logs in directly or asks to verify the email through a confirmation
 * dialog. Confirming sends a verification code and opens the email verification screen, and the
 * account is finally created from the register token and the typed code. Failures go to
 * loginErrorAction or to handleLoginFail, which may ask for a captcha and retry the same call with
 * it. errorLiveData and timerLiveData carry the error text and countdown value to the screen.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountEmailRegisterModel
import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.widget.AccountSdkDialogContentGravity
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import kotlinx.coroutines.launch

/**
 * 邮箱注册
 */
class AccountEmailRegisterViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    /**
     * Holds the server's error message for the screen; a successful resend sets it to an empty
     * string to clear the old message.
     */
    val errorLiveData = MutableLiveData<String>()

    /**
     * Countdown value watched by the screen: it starts at 60, goes back to 60 after a successful
     * resend, and is forced to 0 when account creation returns code 21328.
     */
    val timerLiveData = MutableLiveData<Long>(60)

    private val emailRegisterModel = AccountEmailRegisterModel(application)

    /**
     * Mutable so callers can change which screen getScreenName reports for analytics.
     */
    var currentScreenName = ScreenName.EMAIL_REGISTER

    override fun getScreenName(): ScreenName = currentScreenName

    /**
     * First step of sign-up. Only a successful strength check moves on to requestAccessToken, with
     * no captcha yet.
     */
    fun requestIsPasswordStrong(
        activity: BaseAccountSdkActivity,
        email: String,
        password: String
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = emailRegisterModel.requestIsPasswordStrong(password)
            if (result.isSuccessful()) {
                // The loading dialog is not dismissed here: requestAccessToken shows it again and
                // dismisses it when its own request ends.
                requestAccessToken(activity, email, password, null)
            } else {
                loginErrorAction(activity, result.meta)
                activity.dismissLoadingDialog()
            }
        }
    }

    /**
     * Last step, run after the user enters the emailed code. On success the non-null response is
     * logged in through handleLoginSuccess as an "email" login.
     */
    fun createAccount(activity: BaseAccountSdkActivity, registerToken: String, verifyCode: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = emailRegisterModel.createAccount(registerToken, verifyCode)
            if (result.isSuccessful()) {
                handleLoginSuccess(activity, "email", "", result.response!!)
            } else {
                if (21328 == result.meta.code) {
                    //后台返回21328，则马上倒计时归零。
                    timerLiveData.value = 0
                }
                // The message is posted for the screen before loginErrorAction handles the same
                // meta.
                errorLiveData.value = result.meta.msg
                loginErrorAction(activity, result.meta)
            }
            // Runs after both branches, so the dialog closes on success and on failure.
            activity.dismissLoadingDialog()
        }
    }

    /**
     *  登陆统计
     */
    override fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // Records whether the login response carries a phone, as "HasPhone" or "NoPhone".
        val phoneExtra =
            if (AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)) {
                "HasPhone"
            } else {
                "NoPhone"
            }

        // The phone flag goes in under "value" only when platform is non-empty; with an empty
        // platform the map stays empty.
        val extra = HashMap<String, String>().also { map ->
            if (platform.isNotEmpty()) {
                map["value"] = phoneExtra
            }
        }
        // Only third-party platforms send the extra map, with the platform added. The other branch
        // calls requestStatics without extra, so the phone flag is not sent there.
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            extra["platform"] = platform
            if (loginSuccessBean.isRegister_process) {//第三方平台注册：C2A3L1
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "2",
                    "3",
                    "C2A3L1",
                    extra
                )
            } else {//第三方平台登录：C2A3L2
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "2",
                    "3",
                    "C2A3L2",
                    extra
                )
            }
        } else {//账号页面：注册 C8A3L1，登录 C9A3L1
            if (loginSuccessBean.isRegister_process) {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "8",
                    "3",
                    "C8A3L1"
                )
            } else {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "9",
                    "3",
                    "C9A3L1"
                )
            }
        }
    }

    /**
     * Called first with captcha null. If the server asks for a captcha, handleLoginFail gets a
     * retry lambda that calls this method again with the captcha map, in a new coroutine.
     */
    fun requestAccessToken(
        activity: BaseAccountSdkActivity,
        email: String,
        password: String,
        captcha: Map<String, String>?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = emailRegisterModel.requestAccessToken(email, password, captcha)
            if (result.isSuccessful()) {
                result.response!!.apply {
                    // When the server asks for email verification, login waits. The register_token
                    // from this response is carried through the dialog and the code request, and
                    // is later passed to the verification screen.
                    if (this.isNeed_verify_email) {//如果需要邮件验证
                        showVerifyConfirmDialog(
                            activity,
                            email,
                            password,
                            registerToken = this.register_token
                        )
                    } else {
                        handleLoginSuccess(activity, "email", "", this)
                    }
                }
            } else {
                // The response can be null on failure, so captchaData may be null; the retry
                // lambda keeps the same email and password.
                val captchaData = result.response?.captchaData
                handleLoginFail(
                    activity, result.meta, captchaData, email,
                    null
                ) { map ->
                    requestAccessToken(activity, email, password, map)
                }
            }
            // Reached on every path, including after the dialog is shown or the retry is handed
            // off.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Asks the user to confirm sending the verification email. Touching outside does not close it,
     * and Cancel does nothing, so the flow stops there.
     */
    private fun showVerifyConfirmDialog(
        activity: BaseAccountSdkActivity,
        email: String,
        password: String,
        registerToken: String
    ) {
        val hint =
            activity.getString(R.string.accountsdk_register_email_auto)
        AccountSdkLoginBaseDialog.Builder(
            activity, AccountSdkDialogContentGravity.LEFT
        )
            .setCancelableOnTouch(false)
            .setTitle(activity.getString(R.string.accountsdk_login_dialog_title))
            .setContent(hint)
            .setSure(activity.getString(R.string.accountsdk_verify_email_title))
            .setCancel(activity.getString(R.string.accountsdk_cancel))
            .setHorizontalButtonLayout(true)
            .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                override fun onSureClick() {
                    // First send with no captcha and no keyboard callback, so success opens the
                    // verification screen.
                    requestEmailVerifyCode(
                        activity,
                        email,
                        password,
                        registerToken,
                        null,
                        true,
                        null
                    )//发邮件逻辑
                }

                override fun onCancelClick() {
                }

                override fun onOtherClick() {
                }
            }).create().show()
    }

    /**
     * 注册获取验证码， 发送邮件
     * @param captcha 验证码信息
     * @param onKeyboardCallback 图形验证码的收回键盘监听
     * @param firstSend 是否首次发送：首次发送成功后打开邮件验证码输入页面，否则重新开始倒计时
     */
    fun requestEmailVerifyCode(
        activity: BaseAccountSdkActivity,
        email: String,
        password: String,
        registerToken: String,
        captcha: Map<String, String>?,
        firstSend: Boolean,//首次发送
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?//图形验证码的收回键盘监听
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            // Requests a code for the "register" purpose; captcha is null unless this is a captcha
            // retry.
            val result = emailRegisterModel.requestEmailVerifyCode(email, "register", captcha)
            // Logged before branching, so every outcome is recorded with its meta code and whether
            // it was the first send.
            AccountAnalytics.analyticsGetVerifyCode(
                result.meta.code,
                2,
                "register",
                firstSend
            )
            if (result.isSuccessful()) {
                // First send: the verification screen is opened with email, password and token.
                // Resend: the error is cleared and the countdown restarts at 60.
                if (firstSend) {
                    AccountSdkVerifyEmailActivity.startActivityForResult(
                        activity,
                        email,
                        password,
                        registerToken
                    )
                } else {
                    //开始倒计时
                    errorLiveData.value = ""
                    timerLiveData.value = 60
                }
            } else {
                val captchaData = result.response?.captchaData
                // handleLoginFail returns a boolean, and the error text is shown only when it is
                // false. Its retry lambda keeps firstSend and the keyboard callback, so a captcha
                // retry behaves like the original call.
                val closeCallback = handleLoginFail(
                    activity, result.meta, captchaData, "",
                    onKeyboardCallback
                ) { map ->
                    requestEmailVerifyCode(activity, email, password, registerToken, map, firstSend, onKeyboardCallback)
                }
                if (!closeCallback) {
                    errorLiveData.value = result.meta.msg
                }
            }
            activity.dismissLoadingDialog()
        }
    }
}
