/*
 * Drives a cloud-disk authorization screen: it requests an SMS code, and it submits authorization
 * either with the current access token alone or with area code, phone number and code. Each
 * request runs in viewModelScope inside the activity's loading dialog. Failures go to
 * loginErrorAction. A successful SMS request starts a 60-second resend countdown, and a successful
 * authorization posts an event to the account's cloud-disk live data. cloudDiskModel must be
 * assigned before any request method runs.
 */
package com.renvozo.library.account.activity.clouddisk.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.event.CloudDiskEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import kotlinx.coroutines.launch

class AccountOAuthViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Carries the milliseconds left on the resend countdown, or -1 once the countdown ends or is
     * cancelled.
     */
    val countDownTimerLiveData = MutableLiveData<Long>()

    /**
     * lateinit, so calling any request method before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cloudDiskModel: CloudDiskModel

    override fun getScreenName(): ScreenName {
        throw NotImplementedError("An operation is not implemented: ")
    }

    /**
     * 获取短信登录验证码
     */
    fun getSmsVerifyCode(activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()

            val meta = cloudDiskModel.requestSms(
                MTAccount.getAccessToken(), areaCode, phoneNum
            )
            if (meta.isSuccessful) {
                // Only a successful SMS request starts the countdown; failures leave any running
                // timer untouched.
                startTimer()
            } else {
                loginErrorAction(activity, meta)
            }
            // Reached after either branch, so the dialog closes on both success and error results.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 绑定
     */
    fun oauthLogin(activity: BaseAccountSdkActivity, screenName: ScreenName) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val meta = cloudDiskModel.oauth(
                MTAccount.getAccessToken()
            )
            if (meta.isSuccessful) {
                MTAccount.getCloudDiskLiveData().postValue(
                    AccountLiveEvent(18, CloudDiskEvent(false, activity))
                )
            } else {
                loginErrorAction(activity, meta)
            }
            // Logged for success and failure alike, with meta.code distinguishing the outcome.
            AccountAnalytics.analyticsOAuthResult(sceneType, screenName, null, null, meta.code,
                MTAccount.getUserId())
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 绑定
     */
    fun oauthLogin(
        activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String, verifyCode: String, screenName: ScreenName
    ) {
        // Same flow as the token-only overload, but the phone credentials are passed to the model
        // as well.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val meta = cloudDiskModel.oauth(
                MTAccount.getAccessToken(), areaCode, phoneNum, verifyCode
            )
            if (meta.isSuccessful) {
                MTAccount.getCloudDiskLiveData().postValue(
                    AccountLiveEvent(18, CloudDiskEvent(false, activity))
                )
            } else {
                loginErrorAction(activity, meta)
            }
            AccountAnalytics.analyticsOAuthResult(sceneType, screenName, null, null, meta.code,
                MTAccount.getUserId())
            activity.dismissLoadingDialog()
        }
    }

    internal fun startTimer() {
        // Cancelling first keeps a repeated request from leaving two timers posting interleaved
        // values.
        mCountDownTimer?.cancel()
        // 60000 ms with 1000 ms ticks gives about one update per second, e.g. 59000, 58000, and so
        // on, then -1 from onFinish.
        mCountDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onFinish() {
                countDownTimerLiveData.postValue(-1)
            }

            override fun onTick(millisUntilFinished: Long) {
                countDownTimerLiveData.postValue(millisUntilFinished)
            }

        }
        mCountDownTimer?.start()
    }

    fun cancelTimer() {
        mCountDownTimer?.cancel()
        // Posting -1 mirrors onFinish, so observers treat a manual cancel the same as a natural
        // finish.
        countDownTimerLiveData.postValue(-1)
    }
}
