/*
 * Drives an SMS-code login for a cloud-disk screen: gotoVerify asks the server to send a code to a
 * phone number, and startVerify submits the code the user typed. Each network call runs in
 * viewModelScope between showing and dismissing the activity's loading dialog. A sent code starts
 * a 60-second countdown published through countDownTimerLiveData, and a failed send resets it. A
 * successful SMS login counts only if cloudDiskModel.oauth also succeeds; otherwise the new token
 * is logged out again. Captcha challenges and the authenticator prompt re-enter the same private
 * method with a solved captcha map or the authorization flag set, so cloudDiskModel must be
 * assigned before any login is submitted.
 */
package com.renvozo.library.account.activity.clouddisk.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountCommonBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.event.CloudDiskEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import kotlinx.coroutines.launch

class AccountSdkSmsLoginViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    /**
     * Read only after a successful SMS login; if it is still unassigned at that point, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var cloudDiskModel: CloudDiskModel
    /**
     * Holds the single running countdown so that startTimer and cancelTimer can stop it; null
     * until the first start.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private val smsLoginModel = AccountLoginModel(application)
    private val accountCommonModel = AccountCommonModel(application)
    /**
     * Receives the remaining milliseconds on each tick and -1 when the countdown finishes or is
     * cancelled; this class never posts null.
     */
    val countDownTimerLiveData = MutableLiveData<Long?>()

    /**
     * 获取登录验证码
     */
    private fun requestLoginSmsVerify(
        activity: BaseAccountSdkActivity,
        phoneNumUI: Boolean,
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: Map<String, String>?,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?) {

        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsLoginModel.requestLoginSmsVerify(
                sceneType,
                accountSdkVerifyPhoneDataBean,
                captcha
            )
            // Logged for every result, success or failure, under the "login" tag together with the
            // phoneNumUI flag.
            AccountAnalytics.analyticsGetVerifyCode(
                result.meta.code,
                0,
                "login",
                phoneNumUI
            )

            if (result.isSuccessful) {
                activity.dismissCaptchaDialog()
                //登录短信发送成功
                showToast(
                    activity,
                    activity.getString(R.string.account_verification_code_sent)
                )
                // 60 seconds becomes 60000 ms in total, ticking every 1000 ms.
                startTimer(60L)
            } else {
                val errorMeta = result.meta
                // A captcha error does not end the flow: the captcha util shows a challenge, and
                // its callback calls this method again with the solved captcha map, which launches
                // a fresh coroutine.
                if (isCaptchaErrorCode(errorMeta.code, errorMeta.msg)) {
                    // The response may be absent on failure, so the cast is nullable and
                    // captchaData is read with a safe call.
                    val accountCommonBean = result.response as AccountCommonBean?
                    val captchaData = accountCommonBean?.captchaData
                    AccountSdkCaptchaUtil.captchaAction(
                        activity,
                        errorMeta.code,
                        errorMeta.msg,
                        captchaData,
                        onKeyboardCallback
                    ) {
                        requestLoginSmsVerify(
                            activity,
                            phoneNumUI,
                            accountSdkVerifyPhoneDataBean,
                            it,
                            onKeyboardCallback
                        )
                    }
                } else {
                    // For any other failure, the keyboard is restored before the error is
                    // reported.
                    onKeyboardCallback?.showKeyboard()
                    //登录短信发送失败
                    loginErrorAction(activity, errorMeta)
                }
                // Runs on every failure, captcha or not, so observers see -1 right away.
                cancelTimer()
            }
            // Reached on both branches; a captcha retry handles its own loading dialog in its own
            // coroutine.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 短信登录
     */
    private fun smsLogin(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean?,
        inputCode: String?,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?,
        cancelBlock: () -> Unit
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            // phoneDataBean is nullable here but forced non-null; startVerify and both retries
            // pass a non-null bean.
            val result = smsLoginModel.smsLogin(phoneDataBean!!, inputCode, captcha, sceneType, agreedAuthorization)
            if (result.isSuccessful) {
                // A successful result is assumed to carry a response body.
                val bean = result.response!!
                val accessToken = bean.access_token
                // The account token must also be exchanged for cloud-disk authorization; the login
                // is accepted only if both steps succeed.
                val cloudOAuth = cloudDiskModel.oauth(accessToken)
                if (cloudOAuth.isSuccessful) {
                    handleLoginSuccess(activity, AccountSdkPlatform.SMS.value, "", bean)
                    // Notifies observers of the shared cloud-disk live data that the login
                    // completed, passing the activity along.
                    MTAccount.getCloudDiskLiveData()
                        .postValue(
                            AccountLiveEvent(
                                18,
                                CloudDiskEvent(true, activity)
                            )
                        )
                } else {
                    // If authorization fails, the result is logged with the oauth code, the
                    // just-issued token is logged out so the account does not stay signed in, and
                    // the oauth message is shown.
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, getScreenName(), AccountSdkPlatform.SMS.value, null, cloudOAuth.code )
                    //清除账号和授权
                    accountCommonModel.logout(accessToken)
                    loginErrorAction(activity, cloudOAuth.msg)
                }
                // Logged whether oauth succeeded or failed, with the user id when the bean has a
                // user.
                AccountAnalytics.analyticsOAuthResult(
                    sceneType,
                    getScreenName(),
                    AccountSdkPlatform.SMS.value,
                    null,
                    cloudOAuth.code,
                    bean.user?.let { it.id.toString() }
                )
            } else {
                // For result code 45224, an authenticator dialog is shown; confirming it retries
                // the login with agreedAuthorization set to true, and dismissing it runs
                // cancelBlock.
                if (45224 == result.meta.code) {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType, getScreenName(), AccountSdkPlatform.SMS.value, "", result.meta.code )
                    // Waits until the activity is at least resumed before the dialog is shown.
                    activity.lifecycleScope.launchWhenResumed {
                        LoginAuthenticatorDialogFragment(
                            sceneType,
                            getScreenName(),
                            AccountSdkPlatform.SMS.value,
                            "",
                            result.meta.msg,
                            (result.response)?.user,
                            cancelBlock
                        ) {
                            smsLogin(
                                activity,
                                phoneDataBean,
                                inputCode,
                                captcha,
                                true,
                                onKeyboardCallback,
                                cancelBlock
                            )
                        }.show(activity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
                    }
                    // The early return skips the shared dismiss at the end, so the dialog is
                    // dismissed here.
                    activity.dismissLoadingDialog()
                    return@launch
                }
                AccountAnalytics.analyticsLoginResult(
                    sceneType, getScreenName(), AccountSdkPlatform.SMS.value, null, result.meta.code )
                // Only result code 20162 resets the countdown here; other login failures leave it
                // running.
                if (result.meta.code == 20162) {
                    cancelTimer()
                }
                // handleLoginFail may start a captcha retry that keeps the same authorization
                // flag; when it returns false, the plain error message is shown.
                if (!handleLoginFail(
                        activity,
                        result.meta,
                        (result.response)?.captchaData,
                        phoneDataBean!!,
                        false,
                        onKeyboardCallback
                    ) {
                        smsLogin(
                            activity,
                            phoneDataBean,
                            inputCode,
                            it,
                            agreedAuthorization,
                            onKeyboardCallback,
                            cancelBlock
                        )
                    }
                ) {
                    loginErrorAction(activity, result.meta.msg)
                }
            }
            activity.dismissLoadingDialog()
        }
    }


    /**
     * timeout is in seconds. Any earlier timer is cancelled first so two timers never post at
     * once.
     */
    fun startTimer(timeout: Long) {
        mCountDownTimer?.cancel()
        val process = 1000L
        mCountDownTimer = object : CountDownTimer(timeout * process, process) {
            override fun onTick(millisUntilFinished: Long) {
                // postValue hands each value to the main thread, so only the latest pending value
                // is delivered.
                countDownTimerLiveData.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                // -1 marks that the countdown has ended.
                countDownTimerLiveData.postValue(-1)
            }
        }.start()
    }

    /**
     * Posts -1 even when no timer was running, so observers always reach the ended state.
     */
    fun cancelTimer() {
        mCountDownTimer?.cancel()
        countDownTimerLiveData.postValue(-1)
    }

    override fun getScreenName(): ScreenName {
        return ScreenName.YunPanSmsLogin
    }

    /**
     * Builds the phone bean with from set to 0 and sends the first request without a captcha, with
     * the phone-number UI flag set.
     */
    fun gotoVerify(
        activity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNum: String,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback
    ) {
        val phoneBean = AccountSdkVerifyPhoneDataBean()
        phoneBean.from = 0
        phoneBean.phoneNum = (phoneNum)
        phoneBean.phoneCC = (areaCode)
        requestLoginSmsVerify(
            activity,
            true,
            phoneBean,
            null,
            onKeyboardCallback
        )
    }

    /**
     * Records the login click, then makes the first attempt with no captcha and
     * agreedAuthorization false; that flag becomes true only through the authenticator dialog's
     * retry.
     */
    fun startVerify(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback,
        cancelBlock: () -> Unit
    ) {
        AccountAnalytics.userClick(sceneType, getScreenName(), "login")
        smsLogin(activity,
            phoneDataBean,
            inputCode,
            null,
            false,
            onKeyboardCallback,
            cancelBlock)
    }
}
