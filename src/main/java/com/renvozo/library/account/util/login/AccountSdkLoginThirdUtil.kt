/*
 * Sends a third-party platform authorization to the login backend and routes the user to whatever
 * screen the reply calls for. Both requestLogin overloads run the same flow on the activity's
 * lifecycle coroutine. Each checks the shared processing flag, shows loading, calls
 * AccountLoginModel.thirdPartyLogin, then branches on success or meta.code: an authenticator
 * dialog, a limit or status dialog, a web verification page, a captcha retry, or a failure event
 * with a toast. On success, loginSuccess records analytics and then either finishes the login or
 * opens a phone-binding screen through goToBindPhage and innerBindPhone. Retries started from
 * dialogs and captcha callbacks re-enter requestLogin, which works only because processing is
 * reset in finally.
 */
package com.renvozo.library.account.util.login

import org.greenrobot.eventbus.EventBus

import app.toast.ToastManager

import android.app.Activity
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.renvozo.library.account.activity.AccountActivityStackManager
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.bind.AccountQuickBindActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.screen.bind.AccountQuickBindDialogActivity
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.event.AccountSdkLoginFailEvent
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.AccountUserBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkWidgetManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

object AccountSdkLoginThirdUtil {

    /**
     * 请求三方登录接口的处理
     * @param activity
     * @param authParams 三方授权返回参数
     * @param platform 平台
     * @param captcha captcha 图形验证码
     */
    @JvmStatic
    fun requestLogin(
        activity: FragmentActivity,
        authParams: Map<String, String>,
        platform: AccountSdkPlatform,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ) {
        // The job belongs to the activity's lifecycleScope, so it is cancelled when the activity
        // is destroyed. Dispatchers.Main keeps the dialog, toast and activity calls on the main
        // thread.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // A call made while an earlier one is still running is dropped without loading,
            // analytics or feedback. Both overloads share this flag, so a request through either
            // one blocks the other.
            if (processing) {
                return@launch
            }
            processing = true
            // The finally block clears the flag whether the branches finish, throw or are
            // cancelled; otherwise every later login attempt would be ignored.
            try {
            if (activity is BaseAccountSdkActivity) {
                activity.showLoadingDialog()
            }
            // Scene and screen name are read before the request, so analytics describe the page
            // that started the login.
            val sceneType: SceneType = AccountActivityStackManager.getCurrentPageScene(activity)

            val currentPageScreenName = AccountActivityStackManager.getCurrentPageScreenName(activity)
            val accountLoginModel = AccountLoginModel(activity.application)
            // captcha is null on a first attempt and holds the solved captcha when called again
            // from the captcha callback. agreedAuthorization becomes true when called again from
            // the authenticator dialog.
            val response = accountLoginModel.thirdPartyLogin(authParams, platform, captcha, agreedAuthorization)
            if (response.isSuccessful) {
                // Success assumes a non-null body because of the !!. This overload reports the raw
                // platform.value as the platform.
                AccountSdkLoginThirdUtil.loginSuccess(
                    activity, null, sceneType, currentPageScreenName, "platform",
                    platform.value, response.response!!, isVerify
                )
            } else if (response.meta.code == 45224) {
                // This is the only analytics report for this code, because this branch skips the
                // shared analyticsLoginResult call in the else branch below.
                AccountAnalytics.analyticsLoginResult(
                    sceneType, currentPageScreenName, "platform", platform.value,
                    response.meta.code
                )
                // Showing the fragment is put off until the activity is resumed, rather than
                // showing it straight from the coroutine.
                activity.lifecycleScope.launchWhenResumed {
                    LoginAuthenticatorDialogFragment(
                        sceneType, currentPageScreenName, "platform", platform.value, response.meta.msg,
                        response.response?.user, null
                    ) {
                        // Confirming in the dialog repeats the same request with the same auth
                        // params and captcha, and with agreedAuthorization forced to true.
                        requestLogin(activity, authParams, platform, captcha, true)
                    }.show(activity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
                }
            } else {
                // Each failure code below is handled first, and then analyticsLoginResult runs
                // once for all of them.
                if (response.meta.code == 44001) {
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissCaptchaDialog()
                        // The limit dialog appears only for BaseAccountSdkActivity hosts; for any
                        // other host this code gets analytics only.
                        AccountSdkWidgetManager.showAccountLoginLimitErrorDialog(
                            activity,
                            response.meta.msg, response.meta.sid
                        )
                    }
                } else if (response.meta.code == 40719) {
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissCaptchaDialog()
                        //封号状态
                    }
                    // Unlike the limit case, this dialog is shown whatever the activity type. The
                    // appeal link is built from two empty strings.
                    AccountSdkWidgetManager.showAccountErrorStatusDialog(
                        activity as AccountSdkWidgetManager.OnWidgetActions, response.meta.msg,
                        AccountSdkLoginUtil.getLoginPhoneAppeal("", ""), response.meta.sid
                    )
                } else {
                    // For these two codes the failure event and toast come first, then a web
                    // verification page opens. For example, sid "s1" and platform value "p" give
                    // the suffix "&sid=s1&platform=p".
                    if (response.meta.code == 26083 || response.meta.code == 45102) {
                        if (activity is BaseAccountSdkActivity) {
                            activity.dismissCaptchaDialog()
                        }
                        AccountSdkLoginThirdUtil.loginFail(activity, response.meta.msg)
                        val hosts =
                            "&sid=" + response.meta.sid + "&platform=" + platform.value
                        AccountSdkWebViewActivity.startAccountFunction(
                            activity, MTAccount.getHostClientId(),
                            "/index.html#/client/dispatch?action=login_protect_verify", hosts
                        )
                    } else {
                        if (response.meta.code == 10114 || response.meta.code == 24001) {
                            if (activity is BaseAccountSdkActivity) {
                                // captchaAction receives the captcha data from the failed
                                // response. Its callback passes the new captcha map as it into a
                                // fresh requestLogin, keeping the current agreedAuthorization. For
                                // hosts that are not BaseAccountSdkActivity, nothing is shown and
                                // no failure event is posted.
                                AccountSdkCaptchaUtil.captchaAction(
                                    activity, response.meta.code, response.meta.msg,
                                    response.response?.captchaData, null
                                ) {
                                    requestLogin(activity, authParams, platform, it, agreedAuthorization)
                                }
                            }
                        } else {
                            // Every code not matched above ends with the generic failure event and
                            // toast.
                            AccountSdkLoginThirdUtil.loginFail(activity, response.meta.msg)
                        }
                    }
                }
                AccountAnalytics.analyticsLoginResult(
                    sceneType, currentPageScreenName, "platform", platform.value,
                    response.meta.code, null
                )
            }
            // Loading is dismissed after every branch, success included. A retry started from a
            // dialog or captcha shows its own loading again.
            if (activity is BaseAccountSdkActivity) {
                activity.dismissLoadingDialog()
            }
            } finally {
                processing = false
            }
        }
    }

    /**
     * 平台登录
     */
    @JvmStatic
    fun loginSuccess(
        activity: FragmentActivity,
        accountSdkUserHistoryBean: AccountSdkUserHistoryBean?,
        sceneType: SceneType?,
        screenName: ScreenName?,
        loginMethod: String?,
        platform: String,
        response: AccountSdkLoginSuccessBean,
        isVerify: Boolean
    ) {
        val userBean: AccountUserBean? = response.user
        // sceneType, screenName and loginMethod are declared nullable but are forced with !!, so
        // callers must pass non-null values.
        AccountAnalytics.analyticsLoginResult(
            sceneType!!, screenName!!, loginMethod!!, platform, response
        )

        // An empty webview_token does not stop the login. It only sends an error report, and the
        // new Exception() adds the current stack trace to it.
        if (TextUtils.isEmpty(response.webview_token)) {
            AccountLogReport.report(
                AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.ERROR_INFO,
                "loginSuccess", " web_view_token is empty $platform ${AccountLogReport.convert2String(Exception())}"
            )
        }

        // A phone counts here only when isVerify is true and the user has any phone. With isVerify
        // false this is always false.
        val isHasPhone = isVerify && userBean != null && userBean.hasAnyPhone()

        // Example: isNeed_phone true, an empty user.phone and isVerify false give isHasPhone
        // false, so the user goes to binding with CANCEL_AND_BIND.
        if (response.isNeed_phone) {
            // has bind phone, go on.
            if ((userBean != null && !TextUtils.isEmpty(userBean.phone)) || isHasPhone) {
                AccountSdkLoginSuccessUtil.loginSuccessAction(activity, platform, response)
                // go bind phone.
            } else {
                // The device password is stored only when a history bean is supplied and the
                // response carries one. Both requestLogin overloads pass null, so for them this
                // step is skipped.
                if (accountSdkUserHistoryBean != null && !TextUtils.isEmpty(response.device_login_pwd)) {
                    accountSdkUserHistoryBean.devicePassword = response.device_login_pwd
                    AccountSdkPersistentHistoryUserUtil.refreshHistoryUserInfo(accountSdkUserHistoryBean)
                }
                goToBindPhage(
                    activity,
                    BindUIMode.CANCEL_AND_BIND,
                    platform,
                    response, isVerify
                )
            }
        } else if (response.isBind_phone_suggest && !isHasPhone) { // go bind phone
            if (accountSdkUserHistoryBean != null && !TextUtils.isEmpty(response.device_login_pwd)) {
                accountSdkUserHistoryBean.devicePassword = response.device_login_pwd
                AccountSdkPersistentHistoryUserUtil.refreshHistoryUserInfo(accountSdkUserHistoryBean)
            }
            goToBindPhage(
                activity,
                BindUIMode.IGNORE_AND_BIND,
                platform,
                response, isVerify
            )
        } else { // no phone binding needed
            AccountSdkLoginSuccessUtil.loginSuccessAction(activity, platform, response)
        }
    }

    /**
     * 跳转绑定手机界面
     */
    @JvmStatic
    private fun goToBindPhage(
        activity: Activity,
        bindUIMode: BindUIMode,
        platformValue: String,
        response: AccountSdkLoginSuccessBean,
        isVerify: Boolean
    ) {
        // The bind data carries the platform and the full login response to whichever bind screen
        // opens.
        val bindDataBean = AccountSdkBindDataBean()
        bindDataBean.platform = platformValue
        bindDataBean.loginData = response
        AccountSdkLog.d("loginData bind: $platformValue $response")
        // CANCEL_AND_BIND is passed on unchanged, while other modes are first resolved through
        // AccountSdkConfig. Both calls pass fullScreen true, so the dialog-style bind activities
        // are not reached from here.
        if (bindUIMode == BindUIMode.CANCEL_AND_BIND) {
            innerBindPhone(activity, bindUIMode, bindDataBean, true, isVerify)
        } else {
            // dialog or full
            val onlineBindPhoneUI = AccountSdkConfig.getOnlineBindPhoneUI(bindUIMode)
            innerBindPhone(activity, onlineBindPhoneUI, bindDataBean, true, isVerify)
        }
    }

    /**
     * This overload forwards with isVerify fixed to true.
     */
    private fun innerBindPhone(
        activity: Activity,
        bindUIMode: BindUIMode,
        extBindData: AccountSdkBindDataBean,
        fullScreen: Boolean
    ) {
        innerBindPhone(activity, bindUIMode, extBindData, fullScreen, true)
    }

    private fun innerBindPhone(
        activity: Activity,
        bindUIMode: BindUIMode,
        extBindData: AccountSdkBindDataBean,
        fullScreen: Boolean,
        isVerify: Boolean
    ) {
        // The mode is resolved through AccountSdkConfig.getOnlineBindPhoneUI again here, including
        // for modes the caller already resolved.
        val onlineBindPhoneUI = AccountSdkConfig.getOnlineBindPhoneUI(bindUIMode)

        // A non-empty quick-login phone selects the quick-bind screens; otherwise the regular bind
        // screens open. In both cases fullScreen picks between the full activity and the dialog
        // activity.
        val quickLoginPhone = AccountSdkLoginQuickUtil.getQuickLoginPhone(activity)
        if (!TextUtils.isEmpty(quickLoginPhone)) { // use quick bind ui
            if (fullScreen) {
                AccountQuickBindActivity.start(activity, onlineBindPhoneUI, extBindData, isVerify)
            } else {
                AccountQuickBindDialogActivity.start(activity, onlineBindPhoneUI, extBindData, isVerify)
            }
        } else {
            if (fullScreen) {
                activity.startActivity(
                    AccountSdkBindActivity.getIntent(
                        activity, onlineBindPhoneUI,
                        extBindData, "", false, isVerify
                    )
                )
            } else {
                // isVerify is forwarded to every bind screen variant.
                AccountSdkBindPhoneDialogActivity.startActivity(activity, onlineBindPhoneUI, extBindData, isVerify)
            }
        }
    }

    @JvmStatic
    private fun loginFail(activity: Activity, msg: String?) {
        // The failure event is posted even when msg is null or empty; only the toast depends on
        // msg.
        EventBus.getDefault().post(AccountSdkLoginFailEvent(msg))
        if (!TextUtils.isEmpty(msg)) {
            // runOnUiThread lets loginFail be called from threads other than the main thread, and
            // the toast uses the application context.
            activity.runOnUiThread { ToastManager.showSafely(activity.applicationContext, msg) }
        }
    }

    /**
     * 是否返回过手机号
     */
    @JvmStatic
    fun hasPhoneOnResponseData(responseBean: AccountSdkLoginResponseBean?): Boolean {
        // Returns false for a null bean or a null body; otherwise it defers to the
        // AccountSdkLoginSuccessBean overload.
        return if (responseBean == null || responseBean.response == null) {
            false
        } else hasPhoneOnResponseData(responseBean.response)
    }

    /**
     * 是否返回过手机号
     */
    @JvmStatic
    fun hasPhoneOnResponseData(successBean: AccountSdkLoginSuccessBean?): Boolean {
        // This reads user.isHasPhone, while loginSuccess uses user.hasAnyPhone(). It returns false
        // when the bean or its user is null.
        return if (successBean == null || successBean.user == null) {
            false
        } else successBean.user.isHasPhone
    }

    /**
     * 请求三方登录接口的处理
     * @param activity
     * @param bean 三方授权返回参数
     * @param platform 平台
     * @param captcha captcha 图形验证码
     */
    @JvmStatic
    fun requestLogin(
        activity: FragmentActivity,
        bean: PlatformToken,
        platform: AccountSdkPlatform,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean
    ) {
        // This is the same flow as the map-based overload, with three differences: it takes a
        // PlatformToken, it logs the response meta, and it reports the analytics platform name
        // instead of platform.value.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (processing) {
                return@launch
            }
            processing = true
            try {
            if (activity is BaseAccountSdkActivity) {
                activity.showLoadingDialog()
            }
            var sceneType = AccountActivityStackManager.getCurrentPageScene(activity)
            val currentPageScreenName = AccountActivityStackManager.getCurrentPageScreenName(activity)
            val accountLoginModel = AccountLoginModel(activity.application)
            // captcha and agreedAuthorization play the same roles as in the other overload.
            val response = accountLoginModel.thirdPartyLogin(bean, platform, captcha, agreedAuthorization)
            // Logs the platform and meta of every third-party login.
            AccountSdkLog.w(
                "三方登录接口返回: platform=" + platform.value + ", meta=" + AccountSdkJsonUtil.toJson(response.meta)
            )
            // This name is used for analytics and is also the platform string passed to
            // loginSuccess. That makes it the value the success action and the bind data receive.
            val analyticsPlatformValue = AccountAnalytics.getAnalyticsPlatformName(platform)
            if (response.isSuccessful) {
                // As in the other overload, success relies on a non-null response body.
                AccountSdkLoginThirdUtil.loginSuccess(
                    activity, null, sceneType, currentPageScreenName, "platform",
                    analyticsPlatformValue, response.response!!, isVerify
                )
            } else if (response.meta.code == 45224) {
                // This code is reported only here and skips the shared report at the end of the
                // else branch.
                AccountAnalytics.analyticsLoginResult(
                    sceneType, currentPageScreenName, "platform", analyticsPlatformValue,
                    response.meta.code
                )
                // The dialog waits for the resumed state, and confirming it calls this overload
                // again with agreedAuthorization true.
                activity.lifecycleScope.launchWhenResumed {
                    LoginAuthenticatorDialogFragment(
                        sceneType, currentPageScreenName, "platform", analyticsPlatformValue, response.meta.msg,
                        response.response?.user, null
                    ) {
                        requestLogin(activity, bean, platform, captcha, true)
                    }.show(
                        activity.supportFragmentManager,
                        "LoginAuthenticatorDialogFragment"
                    )
                }
            } else {
                // The limit dialog and captcha dismissal happen only for BaseAccountSdkActivity
                // hosts.
                if (response.meta.code == 44001) {
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissCaptchaDialog()
                        AccountSdkWidgetManager.showAccountLoginLimitErrorDialog(
                            activity,
                            response.meta.msg, response.meta.sid
                        )
                    }
                } else if (response.meta.code == 40719) {
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissCaptchaDialog()
                    }
                    //封号状态
                    AccountSdkWidgetManager.showAccountErrorStatusDialog(
                        activity as AccountSdkWidgetManager.OnWidgetActions, response.meta.msg,
                        AccountSdkLoginUtil.getLoginPhoneAppeal("", ""), response.meta.sid
                    )
                } else {
                    // The web verification suffix still uses the raw platform.value, not the
                    // analytics name.
                    if (response.meta.code == 26083 || response.meta.code == 45102) {
                        if (activity is BaseAccountSdkActivity) {
                            activity.dismissCaptchaDialog()
                        }
                        AccountSdkLoginThirdUtil.loginFail(activity, response.meta.msg)
                        val hosts = "&sid=" + response.meta.sid + "&platform=" + platform.value
                        AccountSdkWebViewActivity.startAccountFunction(
                            activity,
                            MTAccount.getHostClientId(),
                            "/index.html#/client/dispatch?action=login_protect_verify",
                            hosts
                        )
                    } else if (response.meta.code == 10114 || response.meta.code == 24001) {
                        if (activity is BaseAccountSdkActivity) {
                            // The solved captcha from the callback is sent back through this same
                            // PlatformToken overload.
                            AccountSdkCaptchaUtil.captchaAction(
                                activity, response.meta.code,
                                response.meta.msg, response.response?.captchaData, null
                            ) {
                                requestLogin(activity, bean, platform, it, agreedAuthorization)
                            }
                        }
                    } else {
                        // Any unmatched code falls through to the generic failure event and toast.
                        AccountSdkLoginThirdUtil.loginFail(activity, response.meta.msg)
                    }
                }
                // Every failure branch except 45224 is reported here exactly once.
                AccountAnalytics.analyticsLoginResult(
                    sceneType, currentPageScreenName, "platform", analyticsPlatformValue,
                    response.meta.code, null
                )
            }
            // This runs after all branches, matching the showLoadingDialog call at the start.
            if (activity is BaseAccountSdkActivity) {
                activity.dismissLoadingDialog()
            }
            } finally {
            // Cleared once the response is handled or the job ends, so any retry from a dialog or
            // captcha callback passes the guard.
            processing = false
            }
        }
    }

    /**
     * Both requestLogin overloads share this flag. It is read and written only inside coroutines
     * launched on Dispatchers.Main.
     */
    private var processing = false

    /**
     * Both overloads read this value each time a request is handled, not when it is launched. Its
     * default of true lets loginSuccess count any phone on the user, and passes true to the bind
     * screens.
     */
    var isVerify = true

}
