/*
 * Base class for screens that send an SMS or voice verification code and check the code the user
 * enters. It keeps one CountDownTimer and posts its remaining milliseconds to
 * countDownTimerLiveData, with -1 marking a cancelled or finished countdown. It also exposes
 * LiveData for verification results, code clearing, bind failures and errors. Subclasses implement
 * the code requests, verification, area-code lookup and statistics. Third-party login is shown
 * only with a loginSession and either full screen, a non-platform-first config, or half screen
 * abroad.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.os.CountDownTimer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.BindFailLiveData
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsInputFragmentBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.login.LoginSession

/**
 * 发送短信以及校验验证码
 */
abstract class AccountSdkSmsViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    var phoneExtra: AccountSdkPhoneExtra? = null

    /**
     * 用来控制重复获取验证码,重复进入就重新timmer
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Remaining milliseconds of the running countdown, or -1 once it is cancelled or finishes.
     */
    val countDownTimerLiveData = MutableLiveData<Long>()

    val clearVerifyCodeLiveData = MutableLiveData<Boolean>()                 // 需要清除短信验证码
    var showKeyboard = true                                                  // 是否显示键盘

    val verifyPhoneDataBeanLiveData = MutableLiveData<AccountSdkVerifyPhoneDataBean>()
    val bindFailLiveData = BindFailLiveData()

    /**
     * 倒计时是否进行中
     */
    @Volatile
    var isOnTick = true
        /**
         * startTimer sets this to true and only onFinish sets it to false, so cancelTimer leaves
         * it unchanged.
         */
        private set


    var viewType = 1
    var errorLiveData = MutableLiveData<String>()

    var accountSdkRuleViewModel: AccountSdkRuleViewModel? = null

    /**
     * 取消倒计时
     */
    fun cancelTimer() {
        mCountDownTimer?.cancel()
        // postValue lets this be called off the main thread; observers treat -1 as the stopped
        // signal.
        countDownTimerLiveData.postValue(-1L)
    }

    abstract fun getAreaCode(activity: BaseAccountSdkActivity, fragment: Fragment)

    open fun initView(baseActivity: BaseAccountSdkActivity, dataBinding: AccountsdkLoginSmsInputFragmentBinding) {
    }

    /**
     * 判断是否显示三方登陆
     */
    fun isShowThirdPartyLogin(): Boolean = loginSession != null && (
            sceneType == SceneType.FULL_SCREEN || !AccountSdkConfig.isPlatformFirst() || sceneType == SceneType.HALF_SCREEN && MTAccount.isAbroad()
            )

    fun notifyVerifyData(verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean) {
        // Posted rather than set, so it can be called from a worker thread.
        verifyPhoneDataBeanLiveData.postValue(verifyPhoneDataBean)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops ticks from posting into LiveData after the view model is cleared.
        mCountDownTimer?.cancel()
    }

    var adLoginSession: AdLoginSession? = null

    /**
     * init 接口
     */
    abstract fun init(activity: FragmentActivity, loginSession: LoginSession?)


    /*********************************************UI相关*********************************************/

    /**
     * 是否展示语音验证码
     */
    open fun isShowVoiceCode(): Boolean = AccountSdkConfig.isVoiceVerifyCode()


    /**
     * 展示同意协议
     */
    abstract fun isShowAgreeLayout(): Boolean


    /**
     * 开启倒计时
     */
    fun startTimer(countRemainSecond: Long) {
        // Cancelling first keeps only one timer alive, so a restart cannot leave two timers
        // posting interleaved values.
        mCountDownTimer?.cancel()
        isOnTick = true
        // Seconds become milliseconds with a 1000 ms interval. For example, startTimer(60) runs
        // for 60000 ms, posting about 60000, 59000 and so on toward zero, then -1 from onFinish.
        mCountDownTimer = object : CountDownTimer(countRemainSecond * 1000, 1000) {
            override fun onFinish() {
                isOnTick = false
                countDownTimerLiveData.postValue(-1L)
            }

            override fun onTick(millisUntilFinished: Long) {
                countDownTimerLiveData.postValue(millisUntilFinished)
            }
        }.start()
    }

    /**
     * 统计返回事件
     */
    abstract fun statisticBackEvent(activity: Activity, backPressed: Boolean)

    /**
     * 请求短信验证码
     */
    abstract fun requestSmsVerifyCode(activity: BaseAccountSdkActivity)

    /**
     * 请求语音验证码
     */
    abstract fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity)

    /**
     * 验证短信
     */
    abstract fun startVerify(
        activity: BaseAccountSdkActivity,
        inputCode: String, byClick: Boolean,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback
    )

    /**
     * 当文本变化的时候回调
     */
    open fun onPhoneChanged(areaCode: String, phoneNumber: String) {}

    /**
     * 需要使用二代验证情况
     */
    abstract fun gotoVerify(
        activity: BaseAccountSdkActivity,
        areaCode: String, phoneNum: String,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback
    )

    /**
     * 统计获取短信
     */
    abstract fun analyticsGetSmsCode()

}
