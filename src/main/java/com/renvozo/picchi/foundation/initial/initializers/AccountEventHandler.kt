/*
 * Reacts to account SDK callbacks by finishing the SDK's pages, logging with the token masked,
 * binding or unbinding the push identity and passing the outcome to AccountManager. loginFlag is a
 * mutable flag shared with whoever built this handler. The three success callbacks set it when
 * they finished a page, and accountLoginFinish reads it to tell a cancelled login from a completed
 * one, then clears it. Logout and the account-removal notice codes take the same path: push
 * unbind, AccountManager.handleLogout, then navigation home.
 */
package com.renvozo.picchi.foundation.initial.initializers

import account.AccountActions
import android.app.Application
import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.event.AccountSdkLogoutEvent
import com.renvozo.library.account.event.AccountSdkNoticeEvent
import com.renvozo.library.account.event.AccountSdkRegisterEvent
import com.renvozo.library.account.event.MTSwitchAccountEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.bradeza.sdk.MeituPush
import kotlin.jvm.internal.Ref

/**
 * 账号事件处理
 */
internal class AccountEventHandler(
    private val loginFlag: Ref.BooleanRef,
    private val handler: AccountInitializer,
    private val application: Application
) : AccountEventListener() {

    override fun loginSuccess(loginSuccessEvent: AccountSdkLoginSuccessEvent) {
        MTAccount.onAccountLoginDone(0, "成功")
        // 登录成功后该事件可拿到当前Activity，用来做finish
        loginFlag.element = loginSuccessEvent.activity != null
        loginSuccessEvent.activity?.finish()

        SafeLogger.debug("AccountInitializer", "[loginSuccess] 登录成功, accessToken=${maskToken(MTAccount.getAccessToken())}")
        // Push binding comes after the SDK is told the login is done, and clearKakaoConsent with
        // the event's platform runs last.
        handler.bindPushIdentity(application)

        AccountManager.handleLoginSuccess(AccountActions.LoginAction)

        handler.clearKakaoConsent(loginSuccessEvent.platform)
    }

    override fun onTokenInvalid() {
        SafeLogger.debug("AccountInitializer", "[onTokenInvalid] Token 过期")
    }

    override fun registerSuccess(registerEvent: AccountSdkRegisterEvent) {
        MTAccount.onAccountLoginDone(0, "成功")
        // 注册成功后该事件可拿到当前Activity，用来做finish
        loginFlag.element = registerEvent.activity != null
        registerEvent.activity?.finish()

        SafeLogger.debug("AccountInitializer", "[registerSuccess] 注册成功, accessToken=${maskToken(MTAccount.getAccessToken())}")
        handler.bindPushIdentity(application)

        // Same steps as loginSuccess, apart from the action passed to AccountManager.
        AccountManager.handleLoginSuccess(AccountActions.RegisterAction)
        handler.clearKakaoConsent(registerEvent.platform)
    }

    /**
     * 登录或注册页面结束后的回调
     */
    override fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) {
        SafeLogger.debug("AccountInitializer", "[accountLoginFinish] 用户登录或注册完成, accessToken=${maskToken(MTAccount.getAccessToken())}")

        // Example: the user closes the login page without signing in. No success callback set the
        // flag and isLogin() is false, so handleLoginCanceled() runs. After a success that carried
        // an Activity, the flag is true and the cancel is skipped.
        if (!AccountManager.isLogin() && !loginFlag.element) {
            AccountManager.handleLoginCanceled()
        }
        // Cleared every time so the next login attempt starts from false.
        loginFlag.element = false
    }

    /**
     * 用户退出登录事件
     */
    override fun onUserLogout(accountSdkLogoutEvent: AccountSdkLogoutEvent) {
        // Unbinds push before the SDK's logoutComplete and before AccountManager.handleLogout
        // runs.
        MeituPush.unbindUid(application)
        accountSdkLogoutEvent.activity?.let {
            accountSdkLogoutEvent.logoutComplete(it)
            it.finish()
        }
        SafeLogger.debug("AccountInitializer", "[onUserLogout] 用户退出登录")

        AccountManager.handleLogout()
        AccountManager.navigateToHome()
    }

    /**
     * H5通知事件回调
     *
     * 常见 code:
     * 4001 / 4002 - 修改密码成功
     * 5000 - 用户资料更新
     * 5001 / 5004 / 5006 - 账号注销/清除
     */
    override fun onH5NoticeEvent(accountSdkNoticeEvent: AccountSdkNoticeEvent) {
        // Codes are matched as exact strings. 5000 and any unlisted code both end in
        // handleAccountInfoUpdate with the code. The removal codes repeat the onUserLogout path
        // without calling logoutComplete.
        when (accountSdkNoticeEvent.code) {
            // 修改密码成功
            "4001", "4002" -> {
                SafeLogger.debug("AccountInitializer", "[onH5NoticeEvent] 修改密码成功")
                accountSdkNoticeEvent.activity?.finish()
            }
            // 用户资料更新
            "5000" -> {
                SafeLogger.debug("AccountInitializer", "[onH5NoticeEvent] 用户资料更新")
                AccountManager.handleAccountInfoUpdate(accountSdkNoticeEvent.code)
            }
            // 账号注销/清除
            "5001", "5004", "5006" -> {
                SafeLogger.debug("AccountInitializer", "[onH5NoticeEvent] 账号注销/清除")
                accountSdkNoticeEvent.activity?.finish()
                MeituPush.unbindUid(application)
                AccountManager.handleLogout()
                AccountManager.navigateToHome()
            }
            else -> {
                SafeLogger.debug("AccountInitializer", "[onH5NoticeEvent] 其他通知，code=${accountSdkNoticeEvent.code}")
                AccountManager.handleAccountInfoUpdate(accountSdkNoticeEvent.code)
            }
        }
    }

    override fun switchAccountSuccess(accountSdkEvent: MTSwitchAccountEvent) {
        MTAccount.onAccountLoginDone(0, "成功")
        // 切换账号成功后该事件可拿到当前Activity，用来做finish
        loginFlag.element = accountSdkEvent.activity != null
        accountSdkEvent.activity?.finish()

        SafeLogger.debug("AccountInitializer", "[switchAccountSuccess] 切换账号成功, accessToken=${maskToken(MTAccount.getAccessToken())}")
        handler.bindPushIdentity(application)

        AccountManager.handleLoginSuccess(AccountActions.SwitchAccountAction)
        // Unlike login and register, switching also navigates home after AccountManager handles
        // the success.
        AccountManager.navigateToHome()
        handler.clearKakaoConsent(accountSdkEvent.platform)
    }

    // 日志中不输出 token 原文
    private fun maskToken(token: String?): String = if (token.isNullOrEmpty()) "<empty>" else "***"

}
