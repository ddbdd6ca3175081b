/*
 * Drives the phone-code step of several account flows: a screen sets
 * accountSdkVerifyPhoneDataBean, then calls startVerify with the typed code, which picks a request
 * from the bean's from value. Each request runs in viewModelScope and wraps one PhoneVerifyModel
 * call between showing and dismissing the activity's loading dialog. On success the code either
 * starts a 60-second resend countdown, logs the user in, or opens AccountSdkQueryResultActivity
 * and finishes the current activity with RESULT_OK. Captcha failures hand a callback to
 * AccountSdkCaptchaUtil that calls the same method again with the filled captcha map. While the
 * bean is null, the code-request, verify and back-statistics entry points do nothing.
 */
package com.renvozo.library.account.activity.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.PhoneVerifyModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkH5Router
import com.renvozo.library.account.util.login.AccountSdkLoginSuccessUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession

import kotlinx.coroutines.launch

/**
 * @suppress
 * 手机验证码验证viewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PhoneVerifyViewModel(application: Application) : AccountSdkSmsViewModel(application) {

    /**
     * Shared input for every request: phone data, flow type (from) and account fields. It must be
     * set before requestSmsVerifyCode, requestVoiceVerifyCode, startVerify or statisticBackEvent
     * can do anything, because each of them is guarded by a null check on it.
     */
    var accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean? = null

    /**
     * Each coroutine launched below makes exactly one call on this model and branches on the
     * isSuccessful, meta and response fields of the result.
     */
    val model = PhoneVerifyModel(application)

    /**
     * Sends only when canNetWording passes for the activity. The first attempt carries a null
     * captcha; if the server asks for one, requestSmsCode calls itself again with the map.
     */
    override fun requestSmsVerifyCode(activity: BaseAccountSdkActivity) {
        if (AccountSdkLoginUtil.canNetWording(activity, true)) {
            accountSdkVerifyPhoneDataBean?.let {
                requestSmsCode(activity, it, null)
            }
        }
    }

    /**
     * Resolves to the four-argument overload below, not to itself, so the first attempt is again
     * made without a captcha.
     */
    override fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity) {
        if (AccountSdkLoginUtil.canNetWording(activity, true)) {
            accountSdkVerifyPhoneDataBean?.let {
                requestVoiceVerifyCode(activity, it, null)
            }
        }
    }

    /**
     * 检查用户的手机号是否已经注册过
     *
     * @param verifyPhoneDataBean 手机验证码密码录入界面传过来的数据，手机号、国家区号
     * @param inputCode           输入的验证码
     */
    private fun checkPhoneIsRegistered(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, inputCode: String) {
        // The loading dialog stays open on the register path and is closed at the end of
        // startRegister. Every other branch closes it here.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.checkPhoneIsRegistered(verifyPhoneDataBean, inputCode)
            if (result.isSuccessful()) {
                val response = result.response
                // Registration starts only when a response exists and is_registered is exactly 0.
                // A null response or any other value shows the no-password message and records
                // statistics instead.
                if (response != null && response.is_registered == 0) {
                    startRegister(activity, verifyPhoneDataBean, inputCode, null)
                } else {
                    activity.dismissLoadingDialog()
                    loginErrorAction(activity, activity.getString(R.string.accountsdk_register_phone_not_set_pwd))
                    AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "1", "1", "C1A1L3")
                }
            } else {
                // Error code 20162 gets the same error handling as other failures, but it also
                // stops the resend countdown.
                if (result.meta.code == 20162) {
                    loginErrorAction(activity, result.meta)
                    activity.dismissLoadingDialog()

                    cancelTimer()
                } else {
                    loginErrorAction(activity, result.meta)
                    activity.dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * 重新发送手机验证码
     */
    fun requestSmsCode(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, captcha: Map<String, String>?) {
        // The step is shown only when it needs a captcha; the captcha dialog is closed once any
        // reply arrives.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.requestSmsCode(captcha, verifyPhoneDataBean)
            activity.dismissCaptchaDialog()
            // The result is logged for every outcome, success or failure, before the branch. A
            // null type is reported as an empty string.
            AccountAnalytics.analyticsGetVerifyCode(result.meta.code, 0, verifyPhoneDataBean.type ?: "", false)
            if (result.isSuccessful()) {
                activity.dismissCaptchaDialog()
                // Restarts the resend countdown at 60 only after the server has accepted the
                // request.
                startTimer(60)
            } else {
                if (isCaptchaErrorCode(result.meta.code, result.meta.msg)) {
                    // The server's captcha data is passed to the challenge. When the user solves
                    // it, the callback starts a new coroutine with the captcha map, while this one
                    // goes on and closes its own loading dialog.
                    AccountSdkCaptchaUtil.captchaAction(activity, result.meta.code, result.meta.msg, (result.response as AccountCommonBean?)?.captchaData, null) {
                        requestSmsCode(activity, verifyPhoneDataBean, it)
                    }
                } else {
                    loginErrorAction(activity, result.meta)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 请求语音验证码
     */
    fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, captcha: Map<String, String>?) {
        // Follows the same flow as requestSmsCode, with two differences: it sends no get-code
        // analytics, and every failure, captcha ones included, cancels the countdown.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.requestVoiceVerifyCode(captcha, verifyPhoneDataBean)
            activity.dismissCaptchaDialog()
            if (result.isSuccessful()) {
                activity.dismissCaptchaDialog()
                startTimer(60)
            } else {
                if (isCaptchaErrorCode(result.meta.code, result.meta.msg)) {
                    AccountSdkCaptchaUtil.captchaAction(activity, result.meta.code, result.meta.msg, (result.response as AccountCommonBean?)?.captchaData, null) {
                        requestVoiceVerifyCode(activity, verifyPhoneDataBean, it)
                    }
                } else {
                    loginErrorAction(activity, result.meta)
                }
                cancelTimer()
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 查询用户对应手机是否被其他帐号绑定
     *
     * @param verifyPhoneDataBean 手机验证码密码录入界面传过来的数据，手机号、国家区号
     * @param inputCode           输入的验证码
     */
    private fun startQueryBindMethod(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, inputCode: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.startQueryBindMethod(verifyPhoneDataBean, inputCode)
            if (result.isSuccessful()) {
                val response = result.response
                // The branches are checked in order. With a null response, exist == 0 is false and
                // null != 0 is true, so the second branch (audit) is taken. That is also why
                // response can be used without ?. in the third branch.
                when {
                    response?.exist == 0 -> {
                        // 如果帐号不存在，则提示用户帐号不存在
                        AccountSdkQueryResultActivity.start(activity, AccountSdkLoginMethodBean.create(activity.getString(R.string.accountsdk_account_not_exist)))
                    }
                    response?.log_off_audit != 0 -> {
                        // 帐号注销审核状态为 true ，进入注销帐号提示页面
                        AccountSdkQueryResultActivity.start(activity, AccountSdkLoginMethodBean.create(activity.getString(R.string.accountsdk_account_log_off_audit)))
                    }
                    response.log_off == 0 -> {
                        // Opens the appeal page with the fixed arguments 1 and 16 plus the bean's
                        // account id and name.
                        AccountSdkH5Router.jumpToAccountAppeal(activity, 1, 16,
                                verifyPhoneDataBean.accountId,
                                verifyPhoneDataBean.accountName)
                    }
                    else -> {
                        AccountSdkQueryResultActivity.start(activity, AccountSdkLoginMethodBean.create(activity.getString(R.string.accountsdk_account_log_off)))
                    }
                }
                // All four branches end up here, so any successful query closes this screen with
                // RESULT_OK after it starts the result screen.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                loginErrorAction(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 查询用户登录方式
     *
     * @param verifyPhoneDataBean 手机验证码密码录入界面传过来的数据，手机号、国家区号
     * @param inputCode           输入的验证码
     */
    private fun startQueryLoginMethod(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, inputCode: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.startQueryLoginMethod(verifyPhoneDataBean, inputCode)
            if (result.isSuccessful()) {
                // The raw response is wrapped in a new AccountSdkLoginMethodBean so the result
                // screen can show the login methods it found.
                val loginMethodBean = AccountSdkLoginMethodBean()
                loginMethodBean.response = result.response
                AccountSdkQueryResultActivity.start(activity, loginMethodBean)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                loginErrorAction(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 通过手机号申请注销帐号
     *
     * @param verifyPhoneDataBean 手机验证码密码录入界面传过来的数据，手机号、国家区号
     * @param inputCode           输入的验证码
     */
    private fun startQueryLogoff(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, inputCode: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.startQueryLogoff(verifyPhoneDataBean, inputCode)
            if (result.isSuccessful()) {
                // The result screen shows the message text returned by the server.
                AccountSdkQueryResultActivity.start(activity, AccountSdkLoginMethodBean.create(result.response!!.msg))
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                loginErrorAction(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 开始注册逻辑
     *
     * @param verifyPhoneDataBean
     * @param inputCode
     * @param captcha 验证码Map
     */
    fun startRegister(activity: BaseAccountSdkActivity, verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean, inputCode: String, captcha: Map<String, String>?) {
        // No loading dialog is shown here. The callers show it first: checkPhoneIsRegistered on
        // the first attempt and the retry callback before each repeat. This method always closes
        // it at the end.
        viewModelScope.launch {
            val result = model.startRegister(verifyPhoneDataBean, inputCode, captcha)
            // The registration result is logged with this screen's name for every outcome.
            AccountAnalytics.analyticsLoginResult(sceneType, getScreenName(), "phone_register", "", result.meta.code, result.response)
            if (result.isSuccessful()) {
                // An empty string is passed as the second argument to the success handler,
                // together with the server response.
                AccountSdkLoginSuccessUtil.loginSuccessAction(activity, "", result.response)
                activity.dismissCaptchaDialog()
                AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "1", "3", "C1A3L1")

            } else {
                // Failures go to handleLoginFail along with the captcha data and the phone. Its
                // callback shows the loading dialog again and retries with the captcha map.
                handleLoginFail(activity, result.meta, result.response?.captchaData, verifyPhoneDataBean.phoneCC, verifyPhoneDataBean.phoneNum) {
                    activity.showLoadingDialog()
                    startRegister(activity, verifyPhoneDataBean, inputCode, it)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * This screen gives these hooks empty bodies: area-code selection, gotoVerify, init and
     * SMS-code analytics do nothing here.
     */
    override fun getAreaCode(activity: BaseAccountSdkActivity, fragment: Fragment) {
    }

    override fun gotoVerify(activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String, onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback) {
    }

    /**
     * Always false, so this screen never shows the agreement layout.
     */
    override fun isShowAgreeLayout(): Boolean {
        return false
    }

    /**
     * Used as the screen name in the registration analytics in startRegister.
     */
    override fun getScreenName(): ScreenName {
        return ScreenName.PHONE_VERIFY
    }

    override fun init(activity: FragmentActivity, loginSession: LoginSession?) {
    }

    override fun analyticsGetSmsCode() {
    }

    @SuppressLint("SwitchIntDef")
    override fun startVerify(
            activity: BaseAccountSdkActivity, inputCode: String,
            byClick: Boolean, onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback
    ) {
        // Nothing is sent while the bean is null or the network check fails. A from value outside
        // 1, 4, 5 and 6 is ignored.
        accountSdkVerifyPhoneDataBean?.let {
            if (AccountSdkLoginUtil.canNetWording(activity, true)) {
                when (it.from) {
                    1 -> {
                        // Only the registration branch records a statistics event before it makes
                        // its request.
                        AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "1", "2", "C1A2L2S3")
                        // 自动注册
                        // 检测是否已经注册过，没有注册过调用注册接口
                        checkPhoneIsRegistered(activity, it, inputCode)
                    }
                    4 ->           // 通过手机验证码快捷登录
                        // 开始查询登录方式
                        startQueryLoginMethod(activity, it, inputCode)
                    5 -> {
                        // 手机验证并绑定帐号
                        // 查询用户对应手机号是否被其他帐号绑定
                        startQueryBindMethod(activity, it, inputCode)
                    }
                    6 -> {
                        // 通过手机号申请注销帐号
                        startQueryLogoff(activity, it, inputCode)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Only from values 0 and 1 are reported. For 1 the same event code is sent whether or not back
     * was pressed; for 0 the code depends on backPressed.
     */
    override fun statisticBackEvent(activity: Activity, backPressed: Boolean) {
        accountSdkVerifyPhoneDataBean?.apply {
            if (backPressed) {
                when (from) {
                    0 ->
                        // 快捷登录验证手机号
                        AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "4", "2", "C4A2L2S6")
                    1 ->
                        // 手机验证码注册
                        AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "1", "2", "C1A2L2S5")
                    else -> {
                        // do nothing
                    }
                }
            } else {
                when (from) {
                    0 ->
                        // 快捷登录验证手机号
                        AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "4", "2", "C4A2L2S4")
                    1 ->
                        // 手机验证码注册
                        AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "1", "2", "C1A2L2S5")
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }
}
