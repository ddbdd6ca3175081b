/*
 * Requests an SMS verification code for a phone number and routes the result. On success it opens
 * the verify-phone screen for a result. On a captcha error it shows a captcha and then retries
 * with the captcha's answer. Any other failure goes to loginErrorAction. The work runs in
 * viewModelScope, so it is cancelled together with the view model.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.PhoneVerifyModel
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.util.AccountSdkCaptchaUtil

import kotlinx.coroutines.launch

/**
 * 验证手机 输入手机号
 *
 */
class AccountSdkInputPhoneViewModel(application: Application) : BaseViewModel(application) {
    val model = PhoneVerifyModel(application)
    fun requestVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: Map<String, String>?,
        requestCode: Int
    ) {
        // Shows the loading dialog before the request and dismisses it once after the branch is
        // handled. A captcha retry calls this method again and starts a new coroutine with its own
        // dialog.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.requestSmsCode(captcha, phoneDataBean);
            activity.dismissCaptchaDialog()
            val meta = result.meta
            // The code-fetch analytics event is recorded for every outcome, before branching.
            AccountAnalytics.analyticsGetVerifyCode(meta.code, 0, "verification", false)
            when {
                result.isSuccessful -> {
                    //发送验证码成功跳转到输入验证码
                    activity.dismissCaptchaDialog()
                    AccountSdkVerifyPhoneActivity.startForResult(activity, requestCode, phoneDataBean)
                }
                isCaptchaErrorCode(meta.code, meta.msg) -> {
                    val response = result.response
                    // The captcha callback receives the captcha answer map and passes it as
                    // captcha to a fresh request with the same phone data and requestCode.
                    AccountSdkCaptchaUtil.captchaAction(activity, meta.code, meta.msg, response?.captchaData, null, {
                        requestVerifyCode(activity, phoneDataBean, it, requestCode)
                    })
                }
                else -> {
                    loginErrorAction(activity, meta)
                }
            }
            activity.dismissLoadingDialog()
        }

    }
}
