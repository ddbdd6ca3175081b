/*
 * Routes a login request to one login screen. It chooses by the requested scene, the stored
 * history user, available SSO data, the quick-login phone number and config flags. The entry
 * points (login, allLogin, ssoSwitchLogin, phoneLogin, adLogin) decide a page and hand a page
 * number to startPage through small helpers: 0 is SSO, 2 is platform, 3 is quick login, 4 is SMS
 * and 14 is recent. The LoginSession is changed along the way (reason, condition, quickPhone,
 * email, onlyShowVip, isEnableSso) before the page opens. The shared ignoreAnimation flag
 * suppresses the slogan animation screen, and emailLogin and phonePasswordLogin open their
 * activities directly without going through startPage.
 */
package com.renvozo.library.account.util.login

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginAnimationActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSsoActivity
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.activity.screen.fragment.OnFragmentTransaction
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.fragment.AccountFragmentLog
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.DefaultLoginScene
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil

import kotlin.jvm.JvmStatic

object AccountSdkLoginRouter {
    private const val TAG = "AccountSdkLoginRouter"

    /**
     * Volatile so a write on one thread is seen by the others; when true, allLogin and
     * phoneLoginWithHistory skip AccountSdkLoginAnimationActivity and open the SMS page instead.
     */
    @Volatile
    var ignoreAnimation = false

    /**
     * Prefixes every message with the router name and forwards it to AccountFragmentLog.
     */
    private fun log(msg: String) {
        AccountFragmentLog.log("AccountSdkLoginRouter: ", msg)
    }

    /**
     * 根据登录场景进入登录页面
     */
    @JvmStatic
    fun login(context: Context, builder: LoginBuilder) {
        // The builder's string form is only built when logging is enabled at some level.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            log("login $builder")
        }
        // Each branch wraps the builder in a new LoginSession. The PHONE scene uses the public
        // overload, which forces useSmsLoginFirst=true, so without a matching quick phone it ends
        // on SMS or the animation and never on the platform page.
        when (builder.loginScene) {
            DefaultLoginScene.SMS_LOGIN -> smsLogin(context, LoginSession(builder), null)
            DefaultLoginScene.PHONE -> {
                phoneLoginWithHistory(
                    context,
                    LoginSession(builder),
                    null,
                    AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()
                )
            }
            else -> allLogin(context, LoginSession(builder))
        }
    }

    /**
     * 根据登录配置和历史用户选择登录页面
     */
    @JvmStatic
    fun allLogin(context: Context, loginSession: LoginSession, fragment: Fragment? = null) {
        // The recent page is shown only when a VIP account exists in SSO or history; otherwise the
        // flag is cleared and the normal decision below continues.
        if (loginSession.onlyShowVip) {
            if (MTAccount.hasVipInSSoLogin() || MTAccount.hasVipInLoginHistory()) {
                recentLogin(context, fragment, loginSession)
                return
            }
            loginSession.onlyShowVip = false
        }
        val bean = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()

        // A blank or missing device password counts as absent; a null history bean makes both
        // flags false.
        val hasDevicePassword = !TextUtils.isEmpty(bean?.devicePassword)
        val recentInfo = bean?.isShowInRecent == true
        //历史用户在最近列表中展示且可以静默登录
        val lockRecent = recentInfo && AccountSdkConfig.isEnableSilentLogin() && hasDevicePassword
        val preferredPhone = AccountSdkConfig.isPlatformFirst()
        val isAbroad = MTAccount.isAbroad()
        val showRecent = loginSession.isEnableHistory && lockRecent
        val showSso = loginSession.isEnableSso && AccountSdkLoginSsoUtil.getSsoLoginList(false).isNotEmpty()
        // Abroad, having anything to show in recent or SSO is enough. At home, platform-first must
        // be off and both SSO and history must be enabled. Example: domestic,
        // preferredPhone=false, isEnableSso=true, isEnableHistory=true, showSso=true opens page
        // 14.
        if (isAbroad && (showRecent || showSso)) {
            recentLogin(context, fragment, loginSession)
            return
        } else if (!preferredPhone && loginSession.isEnableSso && (showRecent || showSso) && loginSession.isEnableHistory) {
            recentLogin(context, fragment, loginSession)
            return
        }
        // Existing SSO data still leads to the recent page unless the history user can log in
        // silently and has the same uid as the SSO account. In that case the history user is
        // handled by the code below.
        if (loginSession.isEnableSso) {
            if (AccountSdkLoginSsoUtil.getSsoLoginData() != null
                && (!lockRecent || AccountSdkLoginSsoUtil.getSsoLoginUid() != bean?.uid)
            ) {
                recentLogin(context, fragment, loginSession)
                return
            }
        }

        // Captured here for the reason codes, since both branches below may call
        // getPlatformLoginReason.
        val hasHistoryUser = bean != null
        if (bean == null) {
            // With no history user, platform-first opens page 2 with isThirdLogined=false.
            // Otherwise the phone path runs with useSmsLoginFirst taken from config, so when that
            // config is off and no quick phone matches, it also falls back to the platform page.
            if (preferredPhone) {
                //设置跳转原因
                getPlatformLoginReason(
                    loginSession,
                    preferredPhone,
                    hasHistoryUser,
                    hasDevicePassword,
                    false
                )
                platformLogin(context, loginSession, fragment)
            } else {
                phoneLoginWithHistory(
                    context,
                    loginSession,
                    fragment,
                    bean,
                    AccountSdkConfig.isSmsLoginAfterQuickLogin()
                )
            }
        } else {
            val phone = bean.phone
            val email = bean.email
            val label = bean.platform
            // Overwrites the session email with the history value even when that value is null.
            loginSession.email = email
            val h5AccountConfigs = MTAccount.getH5AccountConfigs()
            when {
                AccountSdkPlatform.EMAIL.value == label -> emailLogin(context, loginSession)
                AccountSdkPlatform.isThirdLogin(label, h5AccountConfigs) -> {
                    // && binds tighter than ||, so the phone path is taken in two cases. The first
                    // is domestic, not platform-first, and silent login closed or no device
                    // password. The second is domestic with SSO and history both disabled.
                    // Otherwise the platform page opens with isThirdLogined=true.
                    if (!isAbroad && !preferredPhone && (!AccountSdkConfig.isSilentLoginOpen() || !hasDevicePassword)
                        || !loginSession.isEnableSso && !loginSession.isEnableHistory && !isAbroad
                    ) {
                        phoneLoginWithHistory(
                            context,
                            loginSession,
                            fragment,
                            bean,
                            AccountSdkConfig.isSmsLoginAfterQuickLogin()
                        )
                    } else {
                        getPlatformLoginReason(
                            loginSession,
                            preferredPhone,
                            hasHistoryUser,
                            hasDevicePassword,
                            true
                        )
                        platformLogin(context, loginSession, fragment)
                    }
                }
                else -> {
                    // History user with a phone but no quick-login number gives the animation
                    // page, if enabled and not ignored, and otherwise SMS.
                    if (!TextUtils.isEmpty(phone)) {
                        val quickPhone = AccountSdkLoginQuickUtil.getQuickLoginPhone(context)
                        if (quickPhone.isEmpty()) {
                            if (loginSession.useSloganAnimation && !ignoreAnimation) {
                                AccountSdkLoginAnimationActivity.start(context, loginSession)
                            } else {
                                smsLogin(context, loginSession, fragment)
                            }
                        } else {
                            // Without a session currentPhone, a quick number matching the history
                            // phone gives quick login. With a currentPhone the outcome inverts: a
                            // match gives SMS and a mismatch gives quick login.
                            if (loginSession.currentPhone.isNullOrEmpty()) {
                                if (AccountSdkLoginQuickUtil.checkPhoneNum(quickPhone, phone)) {
                                    loginSession.quickPhone = quickPhone
                                    quickLogin(context, loginSession, fragment)
                                } else {
                                    smsLogin(context, loginSession, fragment)
                                }
                            } else {
                                if (AccountSdkLoginQuickUtil.checkPhoneNum(
                                        quickPhone,
                                        loginSession.currentPhone
                                    )
                                ) {
                                    smsLogin(context, loginSession, fragment)
                                } else {
                                    loginSession.quickPhone = quickPhone
                                    quickLogin(context, loginSession, fragment)
                                }
                            }
                        }
                    } else {
                        // No phone in history: an email in history, or running abroad, opens email
                        // login; otherwise the same platform-first split as the no-history case
                        // applies.
                        if (!TextUtils.isEmpty(email) || MTAccount.isAbroad()) {
                            emailLogin(context, loginSession)
                        } else {
                            if (preferredPhone) {
                                getPlatformLoginReason(
                                    loginSession,
                                    preferredPhone,
                                    hasHistoryUser,
                                    hasDevicePassword,
                                    false
                                )
                                platformLogin(context, loginSession, fragment)
                            } else {
                                phoneLoginWithHistory(
                                    context,
                                    loginSession,
                                    fragment,
                                    bean,
                                    AccountSdkConfig.isSmsLoginAfterQuickLogin()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置进入平台登录页的原因代码，代码为"0"时附带判断条件的JSON
     */
    private fun getPlatformLoginReason(
        loginSession: LoginSession,
        preferredPhone: Boolean,
        hasHistoryUser: Boolean,
        hasDevicePassword: Boolean,
        isThirdLogined: Boolean
    ) {
        // Reason codes for the platform page. When platform-first is on: "1" means history login
        // is open with no history user, "2" means it is open with one, and "3" means it is closed.
        // When it is off, the codes come from the when below, and only code "0" carries the JSON
        // condition.
        val historyLoginOpen = AccountSdkConfig.isHistoryLoginOpen()
        val pair =
            if (preferredPhone) {
                if (historyLoginOpen) {
                    if (hasHistoryUser) {
                        "2" to null
                    } else {
                        "1" to null
                    }
                } else {
                    "3" to null
                }
            } else {
                // This map is built only when preferredPhone is false, so its "preferredPhone"
                // entry is always true.
                val map = mapOf(
                    "preferredPhone" to !preferredPhone,
                    "loginHistoryEnable" to historyLoginOpen,
                    "lockHaveHistory" to hasHistoryUser,
                    "isThirdLogined" to isThirdLogined,
                    "devicePassword" to hasDevicePassword,
                    "silentLoginStatus" to AccountSdkConfig.isSilentLoginOpen()
                )
                // Example: history login open, history user present, device password present,
                // silent login open gives "0" with JSON. Silent login closed gives "4", and no
                // device password gives "5". Without an open history user, the SMS-after-quick
                // flag gives "6", and otherwise "0".
                when {
                    historyLoginOpen && hasHistoryUser -> {
                        if (hasDevicePassword) {
                            if (!AccountSdkConfig.isSilentLoginOpen()) {
                                "4" to null
                            } else {
                                "0" to AccountSdkJsonUtil.toJson(map)
                            }
                        } else {
                            "5" to null
                        }
                    }
                    AccountSdkConfig.isSmsLoginAfterQuickLogin() -> {
                        "6" to null
                    }
                    else -> {
                        "0" to AccountSdkJsonUtil.toJson(map)
                    }
                }
            }
        // Both fields are overwritten on each call, so condition goes back to null for any code
        // other than "0".
        loginSession.reason = pair.first
        loginSession.condition = pair.second
    }

    /**
     * 打开登录页面，半屏时在半屏页面内切换
     * @param page 页面编号
     */
    @JvmStatic
    fun startPage(
        context: Context,
        page: Int,
        lastFragment: Fragment?,
        loginSession: LoginSession
    ) {
        val ui = loginSession.ui
        // The page statistic is sent only on the first entry, tagged as half or full screen.
        if (loginSession.firstEnterLogin) {
            AccountStatisApi.requestStatisticPage(
                "C0A0L1",
                page,
                if (ui == UI.HALF_SCREEN) SceneType.HALF_SCREEN else SceneType.FULL_SCREEN
            )
        }
        // In half-screen mode, a context that already is the screen activity swaps fragments in
        // place, with lastFragment passed along; any other context launches that activity on the
        // given page.
        if (ui == UI.HALF_SCREEN) {
            if (context is AccountSdkLoginScreenActivity) {
                context.openNewLoginFragment(page, lastFragment, loginSession)
            } else {
                AccountSdkLoginScreenActivity.start(context, loginSession, page)
            }
        } else {
            // In full-screen mode, only pages 0, 2, 3, 4 and 14 open an activity; any other number
            // opens nothing.
            when (page) {
                4 -> AccountSdkLoginSmsActivity.start(
                    context,
                    loginSession
                )
                2 -> AccountSdkPlatformLoginActivity.start(
                    context,
                    loginSession
                )
                3 -> AccountSdkLoginActivity.start(
                    context,
                    loginSession
                )
                14 -> AccountSdkLoginRecentActivity.start(context, loginSession)
                0 -> AccountSdkLoginSsoActivity.start(
                    context,
                    loginSession
                )
            }
        }
    }

    /**
     * 平台登录
     */
    fun platformLogin(
        context: Context,
        loginSession: LoginSession,
        fragment: Fragment?
    ) {
        // A reason already set, for example by getPlatformLoginReason or an earlier call on the
        // same session, is kept; "6" is only a default.
        if (loginSession.reason.isNullOrEmpty()) {
            loginSession.reason = "6"
        }
        startPage(context, 2, fragment, loginSession)
    }

    private fun recentLogin(context: Context, fragment: Fragment?, loginSession: LoginSession) {
        startPage(context, 14, fragment, loginSession)
    }

    private fun smsLogin(
        context: Context,
        loginSession: LoginSession,
        fragment: Fragment?
    ) {
        startPage(context, 4, fragment, loginSession)
    }

    /**
     * 有一键登录号码时进入一键登录，否则进入短信登录或平台登录
     */
    @JvmStatic
    fun phoneLogin(
        context: Context,
        fragment: Fragment?,
        loginSession: LoginSession
    ) {
        // A quick-login number opens page 3. Without one, the SMS-after-quick config opens page 4.
        // Otherwise platform login is the last fallback.
        if (!TextUtils.isEmpty(AccountSdkLoginQuickUtil.getQuickLoginPhone(context))) {
            loginSession.quickPhone = AccountSdkLoginQuickUtil.getQuickLoginPhone(context)
            startPage(
                context,
                3,
                fragment,
                loginSession
            )
            return
        } else {
            //是否可以短信登录
            if (AccountSdkConfig.isSmsLoginAfterQuickLogin()) {
                startPage(
                    context,
                    4,
                    fragment,
                    loginSession
                )
                return
            }
        }
        //最后一个落底页面
        platformLogin(context, loginSession, fragment)
    }

    @JvmStatic
    fun ssoSwitchLogin(context: Context, fragment: Fragment?, loginSession: LoginSession) {
        // With SSO and VIP-only cleared, allLogin at home can no longer reach recentLogin, because
        // every recent branch there needs SSO enabled, VIP-only or abroad. Abroad goes straight to
        // the platform page.
        loginSession.isEnableSso = false
        loginSession.onlyShowVip = false
        if (MTAccount.isAbroad()) {
            platformLogin(context, loginSession, fragment)
        } else {
            allLogin(context, loginSession, fragment)
        }
    }

    /**
     * 广告登录，选择上一页之后的下一个可用页面
     */
    @JvmStatic
    fun adLogin(
        context: Context,
        adLoginSession: AdLoginSession,
        lastPage: Int,
        firstPage: Boolean = false
    ) {
        // Candidates are tried in the order 0, 1, 3, 4, and the first one above lastPage whose
        // condition holds is picked. Example: lastPage=1 with a quick phone gives 3; lastPage=3
        // gives the fallback 4.
        val quickPhone = AccountSdkLoginQuickUtil.getQuickLoginPhone(context)
        val bean = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoForLogin()

        var nextPage = when {
            lastPage < 0 && AccountSdkLoginSsoUtil.getSsoLoginData() != null -> {
                0
            }
            lastPage < 1 && AccountSdkConfig.isEnableSilentLogin() && !TextUtils.isEmpty(
                bean?.devicePassword
            ) -> 1
            lastPage < 3 && !TextUtils.isEmpty(quickPhone) -> 3
            else -> 4
        }
        // SSO page 0 becomes 1 when the silent-login history user is the same uid as the SSO
        // account, so the same account is not offered twice.
        nextPage =
            if (nextPage == 0 && AccountSdkConfig.isEnableSilentLogin() && !TextUtils.isEmpty(
                    bean?.devicePassword
                ) && AccountSdkLoginSsoUtil.getSsoLoginUid() == bean?.uid
            ) {
                1
            } else {
                nextPage
            }
        // Only the first ad page reports a statistic, under the ad half-screen scene.
        if (firstPage) {
            AccountStatisApi.requestStatisticPage(
                "C0A0L1",
                nextPage,
                SceneType.AD_HALF_SCREEN
            )
        }

        // A host that supports fragment transactions replaces its fragment in place, and
        // adLoginSession is not passed there. Other contexts start the ad screen activity with the
        // session.
        if (context is OnFragmentTransaction) {
            context.replaceFragment(
                AccountSdkAdLoginScreenActivity.createFragment(
                    nextPage
                )
            )
        } else {
            AccountSdkAdLoginScreenActivity.start(context, adLoginSession, nextPage)
        }
    }

    /**
     * 弹出邮箱登录页面，加载密码验证页面或者验证码验证页面。本地配置优先
     */
    fun emailLogin(context: Context, loginSession: LoginSession) {
        // A locally configured emailLoginType wins: 2 opens the code page and any other value
        // opens the password page. Without it, AccountSdkConfig decides.
        val accountLocalConfig = MTAccount.getAccountLocalConfig()
        if (accountLocalConfig?.emailLoginType != null) {
            val emailLoginType = accountLocalConfig.emailLoginType
            if (emailLoginType == null || emailLoginType != 2) {
                AccountSdkLoginEmailActivity.start(context, loginSession)
            } else {
                AccountSdkLoginEmailCodeActivity.startActivity(context, loginSession)
            }
        } else {
            if (AccountSdkConfig.isPasswordEmailLoginType()) {
                AccountSdkLoginEmailActivity.start(context, loginSession)
            } else {
                AccountSdkLoginEmailCodeActivity.startActivity(context, loginSession)
            }
        }
    }

    /**
     * 动画结束后，有一键登录号码时进入一键登录，否则进入短信登录
     */
    fun phoneLoginAfterAnimation(
        context: Context,
        loginSession: LoginSession
    ) {
        // Never goes back to the animation page, so finishing the animation cannot loop; no
        // fragment is passed.
        val phone = AccountSdkLoginQuickUtil.getQuickLoginPhone(context)
        if (TextUtils.isEmpty(phone)) {
            smsLogin(context, loginSession, null)
        } else {
            quickLogin(context, loginSession, null)
        }
    }

    /**
     * 号码匹配时进入一键登录，否则进入短信登录
     */
    fun phoneLoginWithHistory(
        context: Context,
        loginSession: LoginSession,
        fragment: Fragment?,
        accountSdkUserHistoryBean: AccountSdkUserHistoryBean? = null
    ) {
        // Public callers always get useSmsLoginFirst=true, so this overload never reaches the
        // platform page.
        phoneLoginWithHistory(context, loginSession, fragment, accountSdkUserHistoryBean, true)
    }

    /**
     * 比较一键登录号码与传入的手机号是否一致
     * 优先比较[loginSession]中携带的手机号，否则和历史用户的手机号
     */
    private fun phoneLoginWithHistory(
        context: Context,
        loginSession: LoginSession,
        fragment: Fragment?,
        inputHistory: AccountSdkUserHistoryBean?,
        useSmsLoginFirst: Boolean
    ) {
        val phoneExtra = loginSession.phoneExtra
        val quickPhone = AccountSdkLoginQuickUtil.getQuickLoginPhone(context)
        if (!TextUtils.isEmpty(quickPhone)) {
            // Phone to compare, in order of precedence: the session's phoneExtra number, then the
            // history phone, then the quick number itself when both are empty.
            val currentPhone = phoneExtra?.phoneNumber?.takeIf { it.isNotEmpty() }
                ?: inputHistory?.phone?.takeIf { it.isNotEmpty() }
                ?: quickPhone
            if (AccountSdkLoginQuickUtil.checkPhoneNum(
                    quickPhone,
                    currentPhone,
                    loginSession.currentPhone
                )
            ) {
                loginSession.quickPhone = quickPhone
                quickLogin(context, loginSession, fragment)
                return
            }
        }
        // The animation page opens only when there is no quick number at all; a quick number that
        // failed the check opens SMS directly.
        if (useSmsLoginFirst) {
            if (loginSession.useSloganAnimation && TextUtils.isEmpty(quickPhone) && !ignoreAnimation) {
                AccountSdkLoginAnimationActivity.start(context, loginSession)
            } else {
                smsLogin(context, loginSession, fragment)
            }
            return
        }
        // Reached only when useSmsLoginFirst is false; the reason flags come from the history bean
        // passed in, not from a fresh read.
        val preferredPhone = AccountSdkConfig.isPlatformFirst()
        val hasHistoryUser = inputHistory != null
        val hasDevicePassword = inputHistory?.devicePassword?.isNotEmpty() == true
        val isThirdLogined = AccountSdkPlatform.isThirdLogin(
            inputHistory?.platform,
            MTAccount.getH5AccountConfigs()
        )
        getPlatformLoginReason(
            loginSession,
            preferredPhone,
            hasHistoryUser,
            hasDevicePassword,
            isThirdLogined
        )
        platformLogin(context, loginSession, fragment)
    }

    /**
     * Callers store loginSession.quickPhone before this, so page 3 has the number to use.
     */
    private fun quickLogin(context: Context, loginSession: LoginSession, fragment: Fragment?) {
        startPage(context, 3, fragment, loginSession)
    }

    /**
     * Opens the phone password activity directly, with no half-screen handling and no page
     * statistic.
     */
    fun phonePasswordLogin(context: Context, loginSession: LoginSession) {
        AccountSdkLoginPhoneActivity.start(context, loginSession)
    }
}
