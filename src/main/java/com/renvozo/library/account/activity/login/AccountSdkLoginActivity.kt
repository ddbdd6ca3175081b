/*
 * Full-screen quick-login screen built around the device's mobile operator. initView resolves the
 * operator first and finishes at once if there is none; every click handler and statistics call
 * after that reuses it. The quick-login button passes through the agreement tip, then startLogin
 * asks loginViewModel for a token and either logs in or offers other login methods. SMS login,
 * reachable from its button or from the dialogs via onDialogItemClick, goes through startSmsLogin.
 * The shared QuickLoginNetworkMonitor flag is true while the screen is set up and cleared in
 * onDestroy, and getResources pins the screen to the ZHCN locale.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.commit
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkContextWrapper
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginQuickActivityBinding
import com.renvozo.library.account.inner.LoginActionHandler
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountLanauageUtil.AccountLanuage
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import java.util.Locale

/**
 * 秒验登录界面
 *
 */
class AccountSdkLoginActivity :
    BaseAccountLoginActivity<AccountsdkLoginQuickActivityBinding, AccountQuickLoginViewModel>() {

    /**
     * Puts the LoginSession under "login_session", the same key AccountSdkLoginAnimationActivity
     * reads. FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android needs
     * a new task to start an activity from them.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginActivity::class.java)
            intent.putExtra("login_session", loginSession)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Also passed as the page tag when the help center is opened from the top bar.
     */
    override fun pageTag(): Int = 3

    /**
     * Handed to the view model's dialogs so that choosing the alternative there leads to SMS
     * login, the same as the SMS button.
     */
    private val onDialogItemClick: (() -> Unit) = {
        startSmsLogin()
    }

    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    override fun getLayoutId(): Int = R.layout.accountsdk_login_quick_activity

    override fun getLoginViewModelClass(): Class<AccountQuickLoginViewModel> {
        return AccountQuickLoginViewModel::class.java
    }

    /**
     * Order matters: the operator must be known before any listener or statistics call, since each
     * reports its name. With no operator the screen closes before the monitor flag or fragments
     * are touched.
     */
    override fun initView(loginSession: LoginSession) {
        applyBottomMaskBackground(dataBinding.vBottomMask)

        val currentOperator = MobileOperatorUtil.getMobileOperator(this)
        if (currentOperator == null) {
            finish()
            return
        }

        dataBinding.accountSloganView.visibility = View.VISIBLE

        loginViewModel.currentOperator = currentOperator
        accountSdkRuleViewModel.currentOperator = currentOperator

        // Set only after the operator check passed. onDestroy resets it to false either way.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = true

        dataBinding.accountsdkLoginTopBar.setRightImageResource(AccountSdkUiManager.getTopHelpIconResId())
        // The top-bar back reports both analytics and statistics before finishing. The hardware
        // back key goes through onBackPressed instead, with its own labels.
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.QUICK,
                "back",
                accountSdkRuleViewModel.isAgreed(),
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            AccountStatisApi.requestStatics(
                this,
                SceneType.FULL_SCREEN,
                "10",
                "2",
                "C10A2L1S4",
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            finish()
        }
        // The icon is set above in all cases, but the click handler opening the help center is
        // registered only when the FAQ icon is enabled.
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.accountsdkLoginTopBar.setOnRightBtnClickListener(
                AccountSdkUiManager.getTopHelpIconResId()
            ) {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.QUICK,
                    "help",
                    accountSdkRuleViewModel.isAgreed(),
                    MobileOperator.getStaticsOperatorName(currentOperator)
                )
                AccountSdkHelpCenterActivity.start(this, pageTag(), "86", "")
            }
        }
        dataBinding.clyQuickLogin.btnLoginWithSms.setOnClickListener {
            AccountAnalytics.userClick(
                loginViewModel.getAccountAccessPage().elementName("phone")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .carrierName(MobileOperator.getStaticsOperatorName(currentOperator))
            )
            AccountStatisApi.requestStatics(
                this,
                SceneType.FULL_SCREEN,
                "10",
                "2",
                "C10A2L1S3",
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            startSmsLogin()
        }
        // startLogin runs only from the callback given to showAgreeTip, so no token is requested
        // until the agreement step lets it through. The click analytics below is sent on every
        // tap, whatever the tip does.
        dataBinding.clyQuickLogin.btnLoginQuick.setOnClickListener {
            accountSdkRuleViewModel.showAgreeTip(this) {
                startLogin(currentOperator)
            }
            AccountAnalytics.userClickInFullScreen(
                ScreenName.QUICK,
                "login",
                accountSdkRuleViewModel.isAgreed(),
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
        }
        // Entry statistics are sent once per initView and carry loginSession.fromScene, so the
        // caller's scene is recorded with the operator.
        AccountStatisApi.accessPageStatics(
            this,
            "10",
            loginSession.fromScene,
            "C10A1L1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        AccountAnalytics.accessPage(
            accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed())
                .carrierName(MobileOperator.getStaticsOperatorName(currentOperator))
        )
        //协议部分Fragment
        supportFragmentManager.commit(allowStateLoss = true) {
            // replace keeps at most one fragment in the container. allowStateLoss lets the commit
            // go through even after the state is saved, instead of throwing.
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }
        //第三方平台登录部分Fragment
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(
                R.id.fly_platform_login,
                AccountPlatformExpandableFragment.newInstance(loginSession)
            )
        }
    }

    /**
     * Reads the operator from loginViewModel, because the local currentOperator exists only inside
     * initView. Analytics is sent after super.onBackPressed() has already started closing the
     * screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(
            ScreenName.QUICK,
            "key_back",
            accountSdkRuleViewModel.isAgreed(),
            MobileOperator.getStaticsOperatorName(loginViewModel.currentOperator)
        )
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "10",
            "2",
            "C10A2L1S5",
            MobileOperator.getStaticsOperatorName(loginViewModel.currentOperator)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    /**
     * getToken's result is observed with this activity as lifecycle owner. A null token opens the
     * switch-login-method dialog, and a token goes to quickLogin with no extra data and false.
     * Both paths pass onDialogItemClick, so their dialogs can fall back to SMS login.
     */
    fun startLogin(currentOperator: MobileOperator) {
        AccountStatisApi.requestStatics(
            this@AccountSdkLoginActivity,
            SceneType.FULL_SCREEN,
            "10",
            "2",
            "C10A2L1S1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        val quickLoginToken = loginViewModel.getToken(this, currentOperator, "full")
        quickLoginToken.observe(this) { baseToken ->
            if (baseToken == null) {
                loginViewModel.showSwitchLoginMethod(this, onDialogItemClick)
            } else {
                loginViewModel.quickLogin(
                    this,
                    currentOperator,
                    baseToken,
                    null,
                    false,
                    onDialogItemClick
                )
            }
        }
    }


    /**
     * The SMS activity is started from inside LoginActionHandler.launch for the SMS platform, with
     * this screen's loginSession.
     */
    private fun startSmsLogin() {
        LoginActionHandler.launch(this, AccountSdkPlatform.SMS) {
            AccountSdkLoginSmsActivity.start(this, loginSession)
        }
    }

    private fun getLocale(): Locale {
        return Locale(AccountLanuage.ZHCN.lanCode, AccountLanuage.ZHCN.countryCode)
    }

    /**
     * Forces Chinese resources for this screen whatever the system language is. For example, on a
     * device set to "en" the language differs from ZHCN.lanCode, so the configuration is rebuilt
     * with getLocale() and updated in place. Later calls then see the matching language and skip
     * the update.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.locale.language != AccountLanuage.ZHCN.lanCode) {
            resources.updateConfiguration(
                AccountSdkContextWrapper.getConfiguration(
                    resources,
                    getLocale()
                ), resources.displayMetrics
            )
        }
        return resources
    }

}
