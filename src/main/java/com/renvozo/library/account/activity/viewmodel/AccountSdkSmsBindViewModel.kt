/*
 * Drives the SMS screen that binds, changes, verifies or unbinds a phone number. init reads the
 * mode and bind data from the launching intent, and bindUIMode then selects the request type, the
 * statistics and the extra views. Verification codes are requested through AccountBindModel. The
 * entered code is sent to one of three flows: verify the old phone, unbind, or check registration
 * and then bind or link. Each network call runs in viewModelScope between showLoadingDialog and
 * dismissLoadingDialog, and captcha errors retry the same request. Results come back through
 * errorLiveData, bindFailLiveData, dialogs, or a finished activity carrying a "js_script" result,
 * MTAccount.subscribe() events and EventBus posts.
 */
package com.renvozo.library.account.activity.viewmodel

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountBindModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsInputFragmentBinding
import com.renvozo.library.account.event.AccountSdkBindPhoneResultEvent
import com.renvozo.library.account.event.AccountSdkExitBindPhoneEvent
import com.renvozo.library.account.event.AccountSdkSkipBindPhoneEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone
import com.renvozo.library.account.protocol.AccountSdkJsFunChangePhone
import com.renvozo.library.account.protocol.AccountSdkJsFunUnbindPhone
import com.renvozo.library.account.statistics.from.CheckPhoneRegisterFrom
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkH5Router
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import com.renvozo.library.account.util.login.AccountSdkLoginSuccessUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkBaseDialog
import com.renvozo.library.account.widget.AccountSdkBindPhoneNewDialog
import com.renvozo.library.account.widget.AccountSdkClickableBaseSpan
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import com.renvozo.library.account.widget.AccountSdkVerifyPhoneDialog
import kotlinx.coroutines.launch

/**
 * Overrides the AccountSdkSmsViewModel hooks for binding. Call init before anything else, because
 * every mode-dependent getter reads bindUIMode.
 */
class AccountSdkSmsBindViewModel(
    application: Application
) : AccountSdkSmsViewModel(application) {

    /**
     * Click handler for the span that initView builds. If getActivity() returns null the click
     * does nothing; otherwise functionUrl opens in AccountSdkWebViewActivity.
     */
    class ClickableBaseSpanClickListener(
        activity: Activity,
        private val functionUrl: String
    ) : AccountSdkClickableBaseSpan.WeakActivityClickListener<AccountSdkClickableBaseSpan>(
        activity
    ) {
        /**
         * Passes the host client id, functionUrl, a null extra and the fixed value 20 to
         * startAccountFunction.
         */
        override fun onClick(widget: View?, span: AccountSdkClickableBaseSpan?) {
            getActivity()?.let { context ->
                AccountSdkWebViewActivity.startAccountFunction(
                    context,
                    MTAccount.getHostClientId(),
                    functionUrl,
                    null,
                    20
                )
            }
        }
    }

    /**
     * Created on first access with the bean held in accountSdkBindDataBean at that moment. init
     * must replace the bean before any request touches smsBindModel, or the model keeps the
     * default bean.
     */
    private val smsBindModel: AccountBindModel by lazy {
        AccountBindModel(
            application,
            accountSdkBindDataBean
        )
    }

    /**
     * Stays CANCEL_AND_BIND when the intent has no "UiMode" extra. It decides type, from,
     * isStatisticAvailable, the startVerify dispatch and the views added in initView.
     */
    var bindUIMode = BindUIMode.CANCEL_AND_BIND

    /**
     * 当前绑定是否是验证信息
     */
    private var currentBindIsVerify = true

    /**
     * Attached to the skip button only in IGNORE_AND_BIND mode. initView reads it once, so it must
     * be assigned before initView runs.
     */
    var onClickListener: View.OnClickListener? = null

    /**
     * Its platform is passed to every loginSuccessAction call here.
     */
    var accountSdkBindDataBean: AccountSdkBindDataBean = AccountSdkBindDataBean()

    override fun getScreenName(): ScreenName =
        ScreenName.SMS_BIND

    override fun isShowAgreeLayout(): Boolean =
        false

    /**
     * Any missing extra leaves the current value in place. currentBindIsVerify defaults to true,
     * which selects the verify-style dialog in showBindFailDialog.
     */
    override fun init(activity: FragmentActivity, loginSession: LoginSession?) {
        (activity.intent.getSerializableExtra("UiMode") as BindUIMode?)?.let {
            bindUIMode = it
        }
        (activity.intent.getSerializableExtra("bind_data") as AccountSdkBindDataBean?)?.let {
            accountSdkBindDataBean = it
        }
        currentBindIsVerify = activity.intent.getBooleanExtra("bind_is_verify", true)
    }

    /**
     * First step from the phone-number screen. It builds a fresh verify bean and requests an SMS
     * code with phoneNumberUI=true, so on success the bean is published through notifyVerifyData
     * instead of starting a countdown.
     */
    override fun gotoVerify(
        activity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNum: String,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback
    ) {
        // Only IGNORE_AND_BIND and CANCEL_AND_BIND send these statistics.
        if (isStatisticAvailable()) {
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                "4",
                "2",
                "C12A2L1S1"
            )
        }
        val phoneDataBean = AccountSdkVerifyPhoneDataBean()
        // from comes from bindUIMode. For example, CANCEL_AND_BIND gives 2 and CHANGE_PHONE gives
        // 8.
        phoneDataBean.from = from
        phoneDataBean.phoneCC = areaCode
        phoneDataBean.phoneNum = phoneNum
        requestSmsVerifyCode(activity, true, phoneDataBean, null, onKeyboardCallback)
    }

    /**
     * Resends by voice using the bean already held in verifyPhoneDataBeanLiveData. If it is null,
     * nothing happens, and the statistic is skipped too because it sits inside the let.
     */
    override fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity) {
        verifyPhoneDataBeanLiveData.value?.let {
            if (isStatisticAvailable()) {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L2S7"
                )
            }
            requestVoiceVerifyCode(activity, it, null)
        }
    }

    /**
     * Resend for the code-entry screen. Unlike the voice path, the statistic is sent before the
     * null check, so it fires even when no bean is held.
     */
    override fun requestSmsVerifyCode(activity: BaseAccountSdkActivity) {
        if (isStatisticAvailable()) {
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                "12",
                "2",
                "C12A2L2S4"
            )
        }
        val phoneDataBean = verifyPhoneDataBeanLiveData.value ?: return
        // phoneNumberUI=false, so success restarts the 60-second countdown and failures go to
        // errorLiveData.
        requestSmsVerifyCode(activity, false, phoneDataBean, null, null)
    }

    /**
     * Shared SMS request for both screens. phoneNumberUI chooses how success and failure are
     * reported. captcha is null on the first attempt and holds the solved captcha on each retry.
     */
    private fun requestSmsVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneNumberUI: Boolean,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: Map<String, String>?,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?
    ) {
        // Cancelling viewModelScope stops the coroutine at its suspension point, and the closing
        // dismissLoadingDialog is then skipped.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.requestSmsVerifyCode(
                sceneType,
                type,
                phoneDataBean,
                captcha
            )
            // Reports every attempt, successful or not, using the meta code and the current type.
            AccountAnalytics.analyticsGetVerifyCode(result.meta.code, 0, type, false)
            if (result.isSuccessful) {
                // Closes any captcha dialog that an earlier failed attempt opened.
                activity.dismissCaptchaDialog()
                if (phoneNumberUI) {
                    notifyVerifyData(phoneDataBean)
                } else {
                    startTimer(60L)
                }
                showToast(activity, activity.getString(R.string.account_verification_code_sent))
            } else {
                val meta = result.meta
                // For captcha errors, captchaAction receives a callback that calls this method
                // again with the new captcha map and the same flags. That retry starts its own
                // coroutine with its own loading dialog.
                if (isCaptchaErrorCode(meta.code, meta.msg)) {
                    AccountSdkCaptchaUtil.captchaAction(
                        activity,
                        meta.code,
                        meta.msg,
                        result.response?.captchaData,
                        onKeyboardCallback
                    ) { newCaptcha ->
                        requestSmsVerifyCode(
                            activity,
                            phoneNumberUI,
                            phoneDataBean,
                            newCaptcha,
                            onKeyboardCallback
                        )
                    }
                } else {
                    // Gives the keyboard back to the phone-number field after a failure that needs
                    // no captcha.
                    onKeyboardCallback?.showKeyboard()
                    // The phone-number screen routes the error through loginErrorAction, while the
                    // code screen only shows the message.
                    if (phoneNumberUI) {
                        loginErrorAction(activity, meta)
                    } else {
                        errorLiveData.value = result.meta.msg
                    }
                }
            }
            // Runs on every outcome, including right after the captcha flow starts.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Same shape as the SMS request, but with no keyboard callback or toast. Success always starts
     * the 60-second countdown because only the code screen calls it.
     */
    private fun requestVoiceVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: Map<String, String>?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.requestVoiceVerifyCode(
                sceneType,
                type,
                phoneDataBean,
                captcha
            )
            AccountAnalytics.analyticsGetVerifyCode(result.meta.code, 0, type, false)
            if (result.isSuccessful) {
                activity.dismissCaptchaDialog()
                startTimer(60L)
            } else {
                val meta = result.meta
                if (isCaptchaErrorCode(meta.code, meta.msg)) {
                    AccountSdkCaptchaUtil.captchaAction(
                        activity,
                        meta.code,
                        meta.msg,
                        result.response?.captchaData,
                        null
                    ) { newCaptcha ->
                        requestVoiceVerifyCode(activity, phoneDataBean, newCaptcha)
                    }
                } else {
                    errorLiveData.value = result.meta.msg
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * backPressed selects which of the two back statistics is sent, and only in the two bind modes
     * that allow statistics.
     */
    override fun statisticBackEvent(activity: Activity, backPressed: Boolean) {
        if (isStatisticAvailable()) {
            if (backPressed) {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L2S6"
                )
            } else {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L2S2"
                )
            }
        }
    }

    /**
     * Called when a code is submitted. byClick only selects the statistic. Without a held verify
     * bean the method returns without any request.
     */
    override fun startVerify(
        activity: BaseAccountSdkActivity,
        inputCode: String,
        byClick: Boolean,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback
    ) {
        if (isStatisticAvailable()) {
            if (byClick) {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L2S1"
                )
            } else {
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L2S5"
                )
            }
        }
        val phoneDataBean = verifyPhoneDataBeanLiveData.value ?: return
        // VERIFY_BIND_PHONE checks the code against the old phone and UNBIND_PHONE removes the
        // phone. The other three modes first check whether the number is already registered.
        when (bindUIMode) {
            BindUIMode.VERIFY_BIND_PHONE -> {
                verifyBindPhone(activity, phoneDataBean, inputCode)
            }
            BindUIMode.UNBIND_PHONE -> {
                unbindPhone(activity, phoneDataBean, inputCode)
            }
            else -> {
                viewModelScope.launch {
                    activity.showLoadingDialog()
                    // The loading dialog stays open into bindPhone, which dismisses it itself.
                    val result = smsBindModel.checkPhoneIsRegistered(phoneDataBean, inputCode)
                    if (result.isSuccessful) {
                        // Any is_registered value other than 0 means the number already has an
                        // account, so the conflict dialog is shown instead of binding.
                        if (result.response?.is_registered != 0) {
                            activity.dismissLoadingDialog()
                            // Fills an empty screen_name or avatar of the current user from the
                            // stored login-success bean's externalUserInfo. For example, an empty
                            // current screen_name takes externalUserInfo.screenName, so the dialog
                            // can still show a name.
                            val quickBean = smsBindModel.loginSuccessBean
                            // 当前账号信息，可能为空
                            val currentUserData = result.response!!.current_user
                            if (quickBean != null && currentUserData != null) {
                                if (currentUserData.screen_name.isNullOrEmpty()) {
                                    currentUserData.screen_name =
                                        quickBean.externalUserInfo?.screenName
                                }
                                if (currentUserData.avatar.isNullOrEmpty()) {
                                    currentUserData.avatar = quickBean.externalUserInfo?.avatar
                                }
                            }
                            showBindFailDialog(
                                activity,
                                sceneType,
                                result.response.user,
                                currentUserData,
                                phoneDataBean,
                                inputCode
                            )
                        } else {
                            // bindPhone is a suspend call in this same coroutine, so its result is
                            // handled before the coroutine ends.
                            bindPhone(activity, phoneDataBean, inputCode)
                        }
                    } else {
                        // Code 25004 shows the server message in a single-button dialog. A null
                        // message becomes an empty string.
                        if (25004 == result.meta.code) {
                            activity.dismissLoadingDialog()
                            showPhoneSameOldAndNewDialog(activity, result.meta.msg.orEmpty())
                        } else {
                            // For 20162 the countdown is cancelled before the error is shown.
                            if (result.meta.code == 20162) {
                                // 重置倒计时
                                cancelTimer()
                            }
                            activity.dismissLoadingDialog()
                            errorLiveData.value = result.meta.msg
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the success statistic from mRegisterProcess and from. It is not gated by
     * isStatisticAvailable. For example, CANCEL_AND_BIND (from 2) always sends C12A3L1, while
     * CHANGE_PHONE (from 8) sends C4A3L2 during registration and C3A3L1 otherwise.
     */
    private fun loginSuccessStatics(activity: BaseAccountSdkActivity) {

        val checkPhoneRegisterFrom = from
        if (smsBindModel.mRegisterProcess) {
            when (checkPhoneRegisterFrom) {
                2 -> {
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "12",
                        "3",
                        "C12A3L1"
                    )
                }
                else -> {
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "4",
                        "3",
                        "C4A3L2"
                    )
                }
            }
        } else {
            when (checkPhoneRegisterFrom) {
                0 -> {
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "4",
                        "3",
                        "C4A3L1"
                    )
                }
                2 -> {
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "12",
                        "3",
                        "C12A3L1"
                    )
                }
                else -> {
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "3",
                        "3",
                        "C3A3L1"
                    )
                }
            }
        }
    }

    /**
     * 绑定手机号
     */
    private suspend fun bindPhone(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String
    ) {
        // Reached with the loading dialog from startVerify still showing.
        val result = smsBindModel.bindPhone(
            phoneDataBean,
            inputCode
        )
        // Closes the dialog opened in startVerify before any result handling.
        activity.dismissLoadingDialog()
        if (result.isSuccessful) {
            val data = result.response!!
            // Sent for every successful bind, before the branch below decides how to finish.
            loginSuccessStatics(activity)
            // Read before any loginSuccessAction call, so the comparison uses the account that was
            // logged in when the bind began.
            val originUid = MTAccount.getUserId()
            // A non-empty register token always completes login with the returned bean. Otherwise
            // login runs when nobody is logged in or the returned uid differs. For example, logged
            // in as "100" with data.uid 100, the toString values match and setBindPhoneResult
            // finishes the page instead.
            if (smsBindModel.mRegisterToken.isNotEmpty()) {
                AccountSdkLoginSuccessUtil.loginSuccessAction(
                    activity,
                    accountSdkBindDataBean.platform,
                    data
                )
            } else if (!MTAccount.isLogin() || originUid != data.uid.toString()) {
                // When the response has no webview_token, a non-empty token from the stored
                // login-success bean is copied in before login completes.
                if (data.webview_token.isNullOrEmpty()) {
                    smsBindModel.loginSuccessBean?.webview_token?.let { token ->
                        if (token.isNotEmpty()) {
                            data.webview_token = smsBindModel.loginSuccessBean?.webview_token
                        }
                    }
                }
                AccountSdkLoginSuccessUtil.loginSuccessAction(
                    activity,
                    accountSdkBindDataBean.platform,
                    data
                )
            } else {
                setBindPhoneResult(activity, phoneDataBean)
            }
        } else {
            errorLiveData.value = result.meta.msg
        }
    }

    /**
     * Links the verified phone. allowUpdate is false from the verify dialog's confirm button and
     * true from the retry in showAssocFailDialog. dialog is dismissed only in the success and
     * 20159 branches.
     */
    private fun requestAssocPhone(
        activity: BaseAccountSdkActivity,
        dialog: AccountSdkBaseDialog?,
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String,
        allowUpdate: Boolean
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.requestAssocPhone(
                accountSdkVerifyPhoneDataBean,
                verifyCode,
                allowUpdate
            )
            if (result.isSuccessful) {
                val data = result.response
                // A successful response without a body dismisses the loading dialog and stops,
                // leaving the dialog open.
                if (data == null) {
                    activity.dismissLoadingDialog()
                    return@launch
                }
                dialog?.dismiss()
                // With a register token, login completes with the response bean. This branch does
                // not call finish itself.
                if (smsBindModel.mRegisterToken.isNotEmpty()) {
                    AccountSdkLoginSuccessUtil.loginSuccessAction(
                        activity,
                        accountSdkBindDataBean.platform,
                        data
                    )
                } else {
                    val isLogin = MTAccount.isLogin()
                    val userId = MTAccount.getUserId()
                    // Prefers the uid of the stored login-success bean and falls back to the
                    // response uid. For example, logged in as "100" with a stored uid of 100 makes
                    // shouldLoginSuccessAction false.
                    val loginSuccessUid =
                        smsBindModel.loginSuccessBean?.uid?.toString() ?: data.uid.toString()
                    val shouldLoginSuccessAction = !(isLogin && userId == loginSuccessUid)
                    AccountSdkLog.d(
                        "requestAssocPhone branch: shouldLoginSuccessAction=$shouldLoginSuccessAction, isLogin=$isLogin, userId=$userId, loginSuccessUid=$loginSuccessUid"
                    )
                    if (shouldLoginSuccessAction) {
                        // Copies the four assoc fields onto the stored bean before login, so the
                        // login uses the new link. With no stored bean, the response itself is
                        // used.
                        smsBindModel.loginSuccessBean?.apply {
                            user.assocPhone = data.assocPhone
                            user.assocPhoneCc = data.assocPhoneCc
                            user.assocUid = data.assocUid
                            user.assocPhoneEncoded = data.assocPhoneEncoded
                            AccountSdkLoginSuccessUtil.loginSuccessAction(
                                activity,
                                accountSdkBindDataBean.platform,
                                this
                            )
                        } ?: AccountSdkLoginSuccessUtil.loginSuccessAction(
                            activity,
                            accountSdkBindDataBean.platform,
                            data
                        )
                    } else {
                        setAssocPhoneResult(activity, data)
                    }
                    activity.finish()
                }
            } else if (result.meta.code == 40801) {
                // Code 40801 offers a retry with allowUpdate=true through showAssocFailDialog.
                showAssocFailDialog(activity, dialog, accountSdkVerifyPhoneDataBean, verifyCode)
            } else if (result.meta.code == 20159) {
                // Code 20159 closes the calling dialog and shows the server message.
                dialog?.dismiss()
                showPhoneSameOldAndNewDialog(activity, result.meta.msg.orEmpty())
            } else if (result.meta.code == 20160) {
                // Code 20160 toasts any message and posts 2, the same value the assoc-fail
                // dialog's cancel posts.
                result.meta.msg?.let {
                    showToast(activity, it)
                }
                bindFailLiveData.postValue(2)
            } else {
                errorLiveData.value = result.meta.msg
            }
            // Closes the loading dialog on every branch except the early return on a null body,
            // which closed it already.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 关联手机号成功后回传结果并关闭页面
     */
    private fun setAssocPhoneResult(
        activity: BaseAccountSdkActivity,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // Saves the new link first, then publishes the result event with value 1 both to
        // MTAccount.subscribe() and to EventBus. Because LiveData.setValue is used, this must run
        // on the main thread.
        AccountSdkRefreshUserUtil.updateAssocPhone(activity, loginSuccessBean)
        val resultEvent = AccountSdkBindPhoneResultEvent(activity, 1, true)
        MTAccount.subscribe().value =
            AccountLiveEvent(2, resultEvent)
        EventBus.getDefault().post(resultEvent)
        val data = Intent()
        data.putExtra(
            "js_script",
            AccountSdkJsFunBindPhone.getAssocJsScriptResult(
                activity.intent,
                loginSuccessBean.assocPhoneCc.toString(),
                loginSuccessBean.assocPhone,
                loginSuccessBean.assocUid.toString()
            )
        )
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    private fun setBindPhoneResult(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean
    ) {
        // phoneCC must be a plain decimal string, for example "44" becomes 44. Otherwise toInt
        // throws NumberFormatException.
        AccountSdkRefreshUserUtil.refreshBindPhone(phoneDataBean.phoneCC.toInt(), phoneDataBean.phoneNum)
        // Uses value 0 for a normal bind, while setAssocPhoneResult uses 1.
        val resultEvent = AccountSdkBindPhoneResultEvent(activity, 0, true)
        MTAccount.subscribe().value =
            AccountLiveEvent(2, resultEvent)
        EventBus.getDefault().post(resultEvent)
        val data = Intent()
        data.putExtra(
            "js_script",
            if (bindUIMode == BindUIMode.CHANGE_PHONE) {
                AccountSdkJsFunChangePhone.getJsScriptResult(
                    activity.intent,
                    phoneDataBean.phoneCC,
                    phoneDataBean.phoneNum
                )
            } else {
                AccountSdkJsFunBindPhone.getJsScriptResult(
                    activity.intent,
                    phoneDataBean.phoneCC,
                    phoneDataBean.phoneNum
                )
            }
        )
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    /**
     * H5解绑校验成功回调(解绑)
     *
     */
    private fun setUnbindPhoneResult(
        activity: BaseAccountSdkActivity
    ) {
        // Clears the stored phone with area code 0 and a null number. postValue delivers event 8
        // to observers asynchronously.
        AccountSdkRefreshUserUtil.refreshBindPhone(0, null)
        MTAccount.subscribe().postValue(
            AccountLiveEvent(
                8,
                Object()
            )
        )
        val data = Intent()
        data.putExtra(
            "js_script",
            AccountSdkJsFunUnbindPhone.getJsScriptResult(activity.intent)
        )
        // Marks the result as no longer a verify bind for the caller that reads it.
        data.putExtra("bind_is_verify", false)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    /**
     * 校验原手机号成功
     *
     */
    private fun setVerifyPhoneResult(
        activity: BaseAccountSdkActivity
    ) {
        // Returns the launching intent itself as the result, with no extras added.
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }

    /**
     * 关联手机号失败时显示的弹窗
     *
     */
    private fun showAssocFailDialog(
        activity: BaseAccountSdkActivity,
        dialog: AccountSdkBaseDialog?,
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String
    ) {
        // Retry dialog after code 40801. Tapping outside does not close it.
        AccountSdkLoginBaseDialog.Builder(activity)
            .setTitle(activity.getString(R.string.accountsdk_login_dialog_title))
            .setContent(activity.getString(R.string.accountsdk_assoc_fail_dialog_content))
            .setCancel(activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel))
            .setSure(activity.getString(R.string.accountsdk_assoc_fail_dialog_sure))
            .setCancelableOnTouch(false)
            .setHorizontalButtonLayout(false)
            .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                // Retries the same phone and code with allowUpdate=true, reusing the original
                // dialog so that a later success can dismiss it.
                override fun onSureClick() {
                    requestAssocPhone(
                        activity,
                        dialog,
                        accountSdkVerifyPhoneDataBean,
                        verifyCode,
                        true
                    )
                }

                override fun onCancelClick() {
                    dialog?.dismiss()
                    // Clears phoneNum on the held bean in place. Because no new value is set,
                    // LiveData observers are not notified of this change.
                    verifyPhoneDataBeanLiveData.value?.phoneNum = ""
                    bindFailLiveData.postValue(2)
                }

                override fun onOtherClick() {
                }
            }).create().show()
    }

    /**
     * 普通绑定弹窗
     *
     * @param activity 需要绑定页面
     * @param sceneType 场景化
     * @param userData 当前手机号绑定的账号的身份信息
     * @param currentUserData 当前账号信息，可能为空
     * @param accountSdkVerifyPhoneDataBean 当前验证的手机号信息
     * @param verifyCode 验证码
     */
    private fun showBindFailDialog(
        activity: BaseAccountSdkActivity,
        sceneType: SceneType,
        userData: AccountSdkIsRegisteredBean.UserData,
        currentUserData: AccountSdkIsRegisteredBean.UserData?,
        accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String
    ) {
        // 验证绑定与普通绑定的弹窗不一样
        if (currentBindIsVerify) {
            // Verify-style conflict dialog shown when currentBindIsVerify is true. Its confirm
            // button links the phone instead of binding it.
            val verifyCreateBuilder = AccountSdkVerifyPhoneDialog.Builder(activity)
            // A phoneCC of "44" gives "+44". An empty phoneCC gives no prefix, leaving only the
            // spaces around the masked number in the subtitle.
            val area =
                if (accountSdkVerifyPhoneDataBean.phoneCC.isNotEmpty()) "+${accountSdkVerifyPhoneDataBean.phoneCC}" else ""
            verifyCreateBuilder
                .setContentText(
                    activity.getString(R.string.account_sdk_bind_the_verification_phone)
                )
                .setConfirmText(activity.getString(R.string.accountsdk_sure))
                .setSubTitle(
                    activity.getString(
                        R.string.account_sdk_verification_phone_titles,
                        " $area ${AccountSdkLoginQuickUtil.getPhoneEncode(
                            accountSdkVerifyPhoneDataBean.phoneNum
                        ).orEmpty()}"
                    )
                )
                .setSubTips(activity.getString(R.string.account_sdk_verification_phone_tips))
                .setConfirmOnClick { dialog ->
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "12",
                        "2",
                        "C12A2L4S2"
                    )
                    // Passes the dialog along so that requestAssocPhone can dismiss it on success
                    // or on code 20159.
                    requestAssocPhone(
                        activity,
                        dialog,
                        accountSdkVerifyPhoneDataBean,
                        verifyCode,
                        false
                    )
                }
            // Sent while the dialog is being built, before it is shown. Like the other dialog
            // statistics, it ignores isStatisticAvailable.
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                "12",
                "1",
                "C12A1L4"
            )
            verifyCreateBuilder.setCancelStr(activity.getString(R.string.accountsdk_cancel))
                .setCancelableOnTouch(false)
                .setCancelOnClick { dialog ->
                    dialog.dismiss()
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "12",
                        "2",
                        "C12A2L3S3"
                    )
                    // Cancelling posts 1, while every clear-and-retry path in this class posts 2.
                    bindFailLiveData.postValue(1)
                }
            verifyCreateBuilder.create().show()
            // Stops here so the standard conflict dialog is not built as well.
            return
        }
        // Standard conflict dialog showing the account that owns the number and the current
        // account, which may be null. The confirm button clears the entered number and posts 2.
        // The cancel button posts 1.
        val bindNewDialogBuilder = AccountSdkBindPhoneNewDialog.Builder(activity)
        bindNewDialogBuilder
            .setContentText(
                activity.getString(
                    R.string.account_sdk_the_phone_is_bind,
                    AccountSdkLoginQuickUtil.getPhoneEncode(accountSdkVerifyPhoneDataBean.phoneNum)
                )
            )
            .setConfirmText(activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel))
            .setSubTitle(
                activity.getString(
                    R.string.unable_to_bind_it_to_the_current_account
                )
            )
            .setConfirmOnClick { dialog ->
                dialog.dismiss()
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L3S1"
                )
                // Mutates the held bean in place without notifying observers, then posts 2.
                verifyPhoneDataBeanLiveData.value?.phoneNum = ""
                bindFailLiveData.postValue(2)
            }
        AccountStatisApi.requestStatics(
            activity,
            sceneType,
            "12",
            "1",
            "C12A1L3"
        )
        // currentUserData may carry the name and avatar filled in from the login bean in
        // startVerify.
        bindNewDialogBuilder.setHistoryUser(userData)
            .setCurrentUser(currentUserData)
            .setCancelStr(activity.getString(R.string.accountsdk_cancel))
            .setCancelableOnTouch(false)
            .setCancelOnClick { dialog ->
                dialog.dismiss()
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "12",
                    "2",
                    "C12A2L3S3"
                )
                bindFailLiveData.postValue(1)
            }
        bindNewDialogBuilder.create().show()
    }

    /**
     * 验证原手机号
     */
    private fun verifyBindPhone(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String
    ) {
        // Checks the code against the old phone. Success shows a toast and returns the launching
        // intent unchanged. Failure only shows the message, with no captcha retry.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.verifySmsCode(
                phoneDataBean,
                inputCode
            )
            activity.dismissLoadingDialog()
            if (result.isSuccessful) {
                activity.toastOnUIThread(R.string.account_sdk_verify_success_please_setting_new_phone)
                setVerifyPhoneResult(activity)
            } else {
                errorLiveData.value = result.meta.msg
            }
        }
    }

    /**
     * 解绑手机请求
     *
     */
    fun unbindPhone(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String
    ) {
        // Unbinds the phone with the entered code. Success shows a toast and clears the stored
        // phone through setUnbindPhoneResult. Failure shows the message.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.unbindPhone(
                phoneDataBean,
                inputCode
            )
            activity.dismissLoadingDialog()
            if (result.isSuccessful) {
                activity.toastOnUIThread(R.string.account_sdk_verify_success_the_phone_is_unbind)
                setUnbindPhoneResult(activity)
            } else {
                errorLiveData.value = result.meta.msg
            }
        }
    }

    /**
     * Single-button dialog used for codes 25004 and 20159. Its only button posts 2, and tapping
     * outside does not close it.
     */
    private fun showPhoneSameOldAndNewDialog(accountSdkActivity: BaseAccountSdkActivity, content: String) {
        AccountSdkLoginBaseDialog.Builder(accountSdkActivity)
            .setContent(content)
            .setSure(accountSdkActivity.getString(R.string.accountsdk_sure))
            .showCancelButton(false)
            .setCancelableOnTouch(false)
            .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                override fun onSureClick() {
                    bindFailLiveData.postValue(2)
                }

                override fun onCancelClick() {}

                override fun onOtherClick() {}
            })
            .create()
            .show()
    }

    /**
     * Left empty because the request methods here report through analyticsGetVerifyCode.
     */
    override fun analyticsGetSmsCode() {
        // 不需要统计处理
    }

    /**
     * Maps the mode to the "from" value sent with verify requests and used by loginSuccessStatics:
     * 8 for VERIFY_BIND_PHONE and CHANGE_PHONE, 7 for UNBIND_PHONE, 2 for both bind modes. With no
     * else branch, the when must cover every BindUIMode constant, so a new constant needs a branch
     * here.
     */
    val from: Int
        @CheckPhoneRegisterFrom
        get() {
            return when (bindUIMode) {
                BindUIMode.VERIFY_BIND_PHONE -> {
                    8
                }
                BindUIMode.UNBIND_PHONE -> {
                    7
                }
                BindUIMode.IGNORE_AND_BIND -> {
                    2
                }
                BindUIMode.CANCEL_AND_BIND -> {
                    2
                }
                BindUIMode.CHANGE_PHONE -> {
                    8
                }
            }
        }

    /**
     * Starts the area-code picker from the fragment with request code 17, so the result is
     * delivered to that fragment's onActivityResult.
     */
    override fun getAreaCode(activity: BaseAccountSdkActivity, fragment: Fragment) {
        if (isStatisticAvailable()) {
            //绑定时点击的统计添加
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                "12",
                "2",
                "C12A2L1S5"
            )
        }
        fragment.startActivityForResult(
            Intent(
                fragment.context,
                AccountSdkMobilePhoneCodeActivity::class.java
            ), 17
        )
    }

    /**
     * VERIFY_BIND_PHONE and UNBIND_PHONE send "unbind_phone", and the other three modes send
     * "bind_phone". The value goes to every code request and to the analytics call.
     */
    val type: String
        get() {
            return when (bindUIMode) {
                BindUIMode.VERIFY_BIND_PHONE -> {
                    "unbind_phone"
                }
                BindUIMode.UNBIND_PHONE -> {
                    "unbind_phone"
                }
                BindUIMode.IGNORE_AND_BIND -> {
                    "bind_phone"
                }
                BindUIMode.CANCEL_AND_BIND -> {
                    "bind_phone"
                }
                BindUIMode.CHANGE_PHONE -> {
                    "bind_phone"
                }
            }
        }

    /**
     * 只有跳过绑定或取消绑定的ui mode需要添加统计
     */
    fun isStatisticAvailable(): Boolean {
        // Gates only the statistics that check it. The dialog and success statistics are sent
        // regardless.
        return bindUIMode == BindUIMode.IGNORE_AND_BIND || bindUIMode == BindUIMode.CANCEL_AND_BIND
    }

    /**
     * In VERIFY_BIND_PHONE and UNBIND_PHONE modes, adds a hint whose trailing part is clickable.
     * In IGNORE_AND_BIND mode, shows the skip button wired to onClickListener.
     */
    override fun initView(
        baseActivity: BaseAccountSdkActivity,
        dataBinding: AccountsdkLoginSmsInputFragmentBinding,
    ) {
        if (bindUIMode == BindUIMode.VERIFY_BIND_PHONE || bindUIMode == BindUIMode.UNBIND_PHONE) {
            val tips = baseActivity.getString(R.string.accountsdk_dialog_phone_unavailable)
            val subTips = baseActivity.getString(R.string.account_sdk_tap_here)
            val content = "$tips$subTips"
            // The span covers only subTips. For example, a 10-character tips and a 6-character
            // subTips give a span over [10, 16).
            val start = tips.length
            val end = start + subTips.length
            val styledText = SpannableString(content)
            styledText.setSpan(
                AccountSdkClickableBaseSpan(baseActivity.getCosmosColor(
                    R.styleable.cosmos_colors_set_color_content_button_alerts_onThirdary_special,
                    baseActivity.getColor(R.color.color3F66FF)
                ), ClickableBaseSpanClickListener(
                    baseActivity,
                    getPhoneUnavailableH5Url()
                )),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod the TextView does not pass taps to the clickable span.
            dataBinding.tvPhoneUnavailable.movementMethod = LinkMovementMethod.getInstance()
            dataBinding.tvPhoneUnavailable.visibility = View.VISIBLE
            dataBinding.tvPhoneUnavailable.text = styledText
        }
        if (bindUIMode == BindUIMode.IGNORE_AND_BIND) {
            dataBinding.btnSkipBind.visibility = View.VISIBLE
            dataBinding.btnSkipBind.setOnClickListener(onClickListener)
            return
        }
    }

    /**
     * 跳过绑定
     *
     */
    fun skipBindPhone(activity: BaseAccountSdkActivity) {
        // With a stored login-success bean, skipping completes that login. Otherwise it publishes
        // the skip event with value 4 to both channels and closes the page.
        if (null != smsBindModel.loginSuccessBean) {
            AccountSdkLoginSuccessUtil.loginSuccessAction(
                activity,
                accountSdkBindDataBean.platform,
                smsBindModel.loginSuccessBean!!
            )
        } else {
            val resultEvent = AccountSdkSkipBindPhoneEvent(activity, true)
            MTAccount.subscribe().value =
                AccountLiveEvent(
                    4, resultEvent
                )
            EventBus.getDefault().post(resultEvent)
            activity.finish()
        }
    }

    /**
     * 取消绑定手机
     *
     */
    fun cancelBindPhone(activity: Activity, resultOk: Boolean) {
        // Publishes the exit event with value 3. RESULT_OK with an empty intent is set only when
        // resultOk is true, otherwise the page closes without setting a result here.
        val resultEvent =
            AccountSdkExitBindPhoneEvent(activity)
        MTAccount.subscribe().value =
            AccountLiveEvent(3, resultEvent)
        EventBus.getDefault().post(resultEvent)
        if (resultOk) {
            activity.setResult(Activity.RESULT_OK, Intent())
        }
        activity.finish()
    }

    /**
     * 申诉成功关闭页面并返回H5参数
     */
    fun setAppealResult(
        activity: BaseAccountSdkActivity,
        underReview: Boolean,
        noticeCode: String?,
        phoneCC: String?,
        phone: String?
    ) {
        // Builds the change-phone script with the appeal fields, any of which may be null, and
        // closes the page with RESULT_OK.
        val data = Intent()
        data.putExtra(
            "js_script",
            AccountSdkJsFunChangePhone.getJsScriptResult(
                activity.intent,
                underReview,
                noticeCode,
                phoneCC,
                phone
            )
        )
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    /**
     * Picks the help page for the clickable hint. initView calls it only in VERIFY_BIND_PHONE and
     * UNBIND_PHONE modes.
     */
    private fun getPhoneUnavailableH5Url(): String {
        return when (bindUIMode) {
            BindUIMode.VERIFY_BIND_PHONE -> {
                AccountSdkH5Router.phoneUnavailableForChangePhone
            }
            BindUIMode.UNBIND_PHONE -> {
                AccountSdkH5Router.phoneUnavailableForUnbindPhone
            }
            else -> {
                ""
            }
        }
    }
}
