/*
 * Shared view-model logic for login and registration screens. It finishes a successful login on
 * the IO dispatcher and logs out in the background. It also maps a failed login's server meta code
 * to a dialog, a captcha, a web verification page or an error toast. Subclasses supply the screen
 * name, which is paired with the inherited scene type to tag analytics and access pages. The
 * public failure overloads for phone and email all go through one private handler, whose Boolean
 * result tells the caller whether the failure was already fully handled.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.util.Log
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountApiResult.MetaBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkWidgetManager
import com.renvozo.library.account.util.login.AccountSdkLoginPhoneUtil
import com.renvozo.library.account.util.login.AccountSdkLoginSuccessUtil
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseLoginRegisterViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Optional; when it is null, handleLoginSuccess treats the login as verified because isVerify
     * falls back to true.
     */
    var loginSession: LoginSession? = null

    /**
     * @param loginMethod 登录方式
     * @param platform 登录平台
     * @param loginSuccessBean 已登录用户信息
     */
    suspend fun handleLoginSuccess(
        baseActivity: BaseAccountSdkActivity,
        loginMethod: String,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // Suspends until the whole post-login path has run on Dispatchers.IO, so it must be called
        // from a coroutine; the captcha dialog is dismissed and the statistics hook runs first, on
        // the caller's dispatcher, before the switch.
        baseActivity.dismissCaptchaDialog()
        loginSuccessStatistics(baseActivity, platform, loginSuccessBean)

        // 处理登录成功后续逻辑
        val isVerify = loginSession?.isVerify ?: true
        // isVerify is read from the session before switching threads, so a session with no value
        // still yields true.
        withContext(Dispatchers.IO) {
            // Third-party platforms and SSO or silent logins make the same third-party success
            // call with identical arguments; only ordinary logins take the last branch.
            if (AccountSdkPlatform.isThirdPartAccount(platform)) {
                AccountSdkLoginThirdUtil.loginSuccess(
                    baseActivity,
                    null,
                    sceneType,
                    getScreenName(),
                    loginMethod,
                    platform,
                    loginSuccessBean,
                    isVerify
                )
            } else if (loginMethod == "sso" || loginMethod == "silence") { // SSO 或静默登录
                AccountSdkLoginThirdUtil.loginSuccess(
                    baseActivity,
                    null,
                    sceneType,
                    getScreenName(),
                    loginMethod,
                    platform,
                    loginSuccessBean,
                    isVerify
                )
            } else { // 普通登录
                // Ordinary login reports its result to analytics before the generic success action
                // runs, tagged with the current scene type and the subclass screen name.
                AccountAnalytics.analyticsLoginResult(
                    sceneType,
                    getScreenName(),
                    loginMethod,
                    platform,
                    loginSuccessBean
                )
                AccountSdkLoginSuccessUtil.loginSuccessAction(baseActivity, platform, loginSuccessBean)
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to record success statistics, and it runs
     * once per handleLoginSuccess call before the IO switch.
     */
    open fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {

    }

    /**
     * Launches the logout on GlobalScope and returns at once, so the request is not tied to this
     * view model's lifetime and the caller gets no result or error back.
     */
    fun logout(loginSuccessBean: AccountSdkLoginSuccessBean) {
        GlobalScope.launch {
            AccountLoginModel(getApplication()).logout(loginSuccessBean)
        }
    }

    /**
     * Supplied by each subclass; used for analytics in handleLoginSuccess and for
     * getAccountAccessPage.
     */
    abstract fun getScreenName(): ScreenName

    /**
     * Built fresh on each call, so it reflects sceneType as it is at that moment.
     */
    fun getAccountAccessPage(): AccountAccessPage {
        return AccountAccessPage(sceneType, getScreenName())
    }

    /**
     * Phone overload: wraps the area code and number in a new verify-phone bean and delegates with
     * showError true and no keyboard callback, returning the shared handler's result.
     */
    fun handleLoginFail(
        activity: BaseAccountSdkActivity,
        metaBean: MetaBean,
        captchaData: Map<String, String>?,
        areaCode: String,
        phoneNum: String,
        block: (Map<String, String>) -> Unit
    ) =
        handleLoginFail(
            activity,
            metaBean,
            captchaData,
            AccountSdkVerifyPhoneDataBean().apply {
                phoneCC = areaCode;
                this.phoneNum = phoneNum
            },
            true,
            null,
            block
        )

    /**
     * Email overload: passes an empty phone bean plus the email, so a non-empty email drives the
     * 40719 appeal and the extra parameters of the 26083/45102 web page; showError is true.
     */
    fun handleLoginFail(
        activity: BaseAccountSdkActivity,
        metaBean: MetaBean,
        captchaData: Map<String, String>?,
        email: String,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?,
        block: (Map<String, String>) -> Unit
    ): Boolean {
        Log.d("AccountLoginDebug", "handleLoginFail" + metaBean.code)
        return handleLoginFail(
            activity,
            metaBean,
            captchaData,
            AccountSdkVerifyPhoneDataBean(),
            email,
            true,
            onKeyboardCallback,
            block
        )
    }

    /**
     * Phone-bean overload with no email; the phone data feeds the appeal choice and the 21407 and
     * 21304 dialogs.
     */
    fun handleLoginFail(
        activity: BaseAccountSdkActivity,
        metaBean: MetaBean,
        captchaData: Map<String, String>?,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        showError: Boolean,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?,
        block: (Map<String, String>) -> Unit
    ): Boolean = handleLoginFail(
        activity,
        metaBean,
        captchaData,
        phoneDataBean,
        null,
        showError,
        onKeyboardCallback,
        block
    )

    /**
     * Checks the meta code in a fixed order and returns true when a dedicated dialog, captcha or
     * page takes over, so the caller should stop; false means at most the generic toast was shown
     * and the caller may act further.
     */
    private fun handleLoginFail(
        activity: BaseAccountSdkActivity,
        metaBean: MetaBean,
        captchaData: Map<String, String>?,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        email: String?,
        showError: Boolean,
        onKeyboardCallback: AccountSdkCaptchaUtil.OnKeyboardCallback?,
        block: (Map<String, String>) -> Unit
    ): Boolean {

        // Code 40719 is handled here only when the message is non-empty; with an empty message it
        // falls through to the checks below.
        if (metaBean.code == 40719) {
            if (!metaBean.msg.isNullOrEmpty()) {
                // The appeal prefers the email, then the phone when an area code is present, else
                // a generic appeal; for example, an empty email with phoneCC "86" picks the phone
                // appeal.
                val loginAppeal = when {
                    !email.isNullOrEmpty() -> {
                        AccountSdkLoginUtil.getLoginEmailAppeal(email)
                    }

                    !phoneDataBean.phoneCC.isNullOrEmpty() -> {
                        AccountSdkLoginUtil.getLoginPhoneAppeal(phoneDataBean.phoneCC, phoneDataBean.phoneNum)
                    }

                    else -> {
                        AccountSdkLoginUtil.getLoginAppeal()
                    }
                }
                // The activity must implement OnWidgetActions here, since it is cast to that type
                // for the dialog.
                AccountSdkWidgetManager.showAccountErrorStatusDialog(
                    activity as AccountSdkWidgetManager.OnWidgetActions,
                    metaBean.msg,
                    loginAppeal,
                    metaBean.sid
                )
                activity.dismissCaptchaDialog()
                return true
            }
        }
        // Captcha codes leave the captcha dialog open; captchaAction gets the current captcha data
        // and keyboard callback, and the captcha values it hands back are passed on to block.
        if (isCaptchaErrorCode(metaBean.code, metaBean.msg)) {
            AccountSdkCaptchaUtil.captchaAction(
                activity,
                metaBean.code,
                metaBean.msg,
                captchaData,
                onKeyboardCallback
            ) { block(it!!) }
            return true
        } else if (metaBean.code == 26083
            || metaBean.code == 45102
        ) {
            // The captcha dialog is closed and the message toasted before the web login-protection
            // page opens.
            activity.dismissCaptchaDialog()
            loginErrorAction(activity, metaBean.msg)
            // 打开网页进行登录保护验证
            val params = "&sid=" + metaBean.sid
            val functionParams = if (!email.isNullOrEmpty()) {
                "$params&email=$email&platform=${AccountSdkPlatform.EMAIL.value}"
            } else {
                params
            }
            // Opens the login-protect action for the host client id; the handler then returns true
            // so the caller stops.
            AccountSdkWebViewActivity.startAccountFunction(
                activity,
                MTAccount.getHostClientId(),
                "/index.html#/client/dispatch?action=login_protect_verify",
                functionParams
            )
            return true
        } else if (metaBean.code == 44001) { //请求次数超限
            activity.dismissCaptchaDialog()
            // 44001 skips the error toast and shows the limit dialog carrying the message and sid
            // instead.
            AccountSdkWidgetManager.showAccountLoginLimitErrorDialog(
                activity,
                metaBean.msg,
                metaBean.sid
            )
            return true
        } else if (metaBean.code == 21405) {
            // 21405 and 21406 are handled identically: close the captcha dialog and toast the
            // server message.
            activity.dismissCaptchaDialog()
            loginErrorAction(activity, metaBean.msg)
            return true
        } else if (metaBean.code == 21406) {
            activity.dismissCaptchaDialog()
            loginErrorAction(activity, metaBean.msg)
            return true
        } else if (metaBean.code == 21407) { //账号密码错误
            activity.dismissCaptchaDialog()
            // The dialog is built from the phone bean given by the caller, not from the email.
            AccountSdkLoginPhoneUtil.showLoginErrorPwdDialog(
                activity,
                AccountSdkPhoneExtra(
                    phoneDataBean.phoneCC,
                    phoneDataBean.phoneNum
                )
            )
            return true
        } else if (metaBean.code == 21304) {
            activity.dismissCaptchaDialog()
            // 21304 shows the not-set-password dialog with the server message and the caller's
            // phone data.
            AccountSdkLoginPhoneUtil.showLoginNotSetPwdDialog(
                activity,
                metaBean.msg,
                AccountSdkPhoneExtra(
                    phoneDataBean.phoneCC,
                    phoneDataBean.phoneNum
                )
            )
            return true
        } else if (metaBean.code == 21322) { // 请用邮箱验证码登录
            activity.dismissCaptchaDialog()
            // A null message or email becomes an empty string for the email dialog.
            showLoginNotSetPwdDialog(activity, metaBean.msg ?: "", email ?: "")
            return true
        }
        // Every other code closes the captcha dialog, except -1, which leaves it as it is.
        if (metaBean.code != -1) {
            activity.dismissCaptchaDialog()
        }
        // With showError, the server message or a fallback string is toasted; the failure is still
        // reported as unhandled.
        if (showError) {
            val msg = metaBean.msg ?: activity.getString(R.string.accountsdk_login_request_error)
            loginErrorAction(activity, msg)
        }
        return false
    }

    /**
     * Dialog for code 21322 that cannot be dismissed by touching outside; cancel does nothing, the
     * sure button opens email-code login, and the other button starts the forgotten-password flow
     * for the same email.
     */
    private fun showLoginNotSetPwdDialog(activity: BaseAccountSdkActivity, msg: String, email: String) {
        val dialog =
            AccountSdkLoginBaseDialog.Builder(activity)
                .setCancelableOnTouch(false)
                .setTitle(activity.getString(R.string.accountsdk_login_dialog_title))
                .setContent(msg)
                .setCancel(activity.getString(R.string.accountsdk_cancel))
                .setOther(
                    activity.getString(R.string.accountsdk_login_phone_set_pwd)
                )
                .setSure(activity.getString(R.string.account_email_verify_code_login))
                .setItemClick(
                    object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                        override fun onCancelClick() {
                        }

                        override fun onSureClick() {
                            // A new full-screen session carrying only the email is created, rather
                            // than reusing this view model's loginSession.
                            val loginSession = LoginSession(LoginBuilder(UI.FULL_SCREEN))
                            loginSession.email = email
                            AccountSdkLoginEmailCodeActivity.startActivity(
                                activity,
                                loginSession
                            )
                        }

                        override fun onOtherClick() {
                            AccountSdkLoginUtil.goForgetPwdByEmail(activity, email)
                        }
                    })
                .create()
        dialog.show()
    }
}
