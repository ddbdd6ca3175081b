/*
 * Shows a half-screen one-tap carrier login page and routes the user to carrier login, SMS login
 * or other platforms. On view creation it looks up the phone's mobile operator and closes at once
 * if there is none. Otherwise it sets up both view models, the title bar, the two login buttons
 * and two child fragments, logging analytics and statistics events along the way. A quick login
 * first goes through the agreement prompt, then requests a carrier token: a null token opens a
 * dialog to switch login method, and any other token is handed to quickLogin. Closing goes back to
 * an earlier fragment when the transaction allows it, or else finishes the activity.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.commitNow
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountSdkQuickLoginDialogBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.inner.LoginActionHandler
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.util.login.LoginSession

/**
 * 一键登录
 */
class QuickLoginFragment :
    BaseBindingAccountLoginFragment<AccountSdkQuickLoginDialogBinding, AccountQuickLoginViewModel>(),
    OnKeyDownHandler {

    /**
     * This callback is passed to the view model dialogs, so picking the alternative there opens
     * SMS login the same way the SMS button does.
     */
    private val onDialogItemClick = { startSmsLogin() }

    override fun getLayoutId(): Int {
        return R.layout.account_sdk_quick_login_dialog
    }

    override val loginViewModelClass: Class<AccountQuickLoginViewModel>
        get() = AccountQuickLoginViewModel::class.java

    override fun pageTag(): Int {
        return 3
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null operator means quick login cannot work here. The page then closes through
        // finishActivity, which also sends the close statistics and may go back instead of
        // finishing.
        val currentOperator = MobileOperatorUtil.getMobileOperator(activity)
        if (currentOperator == null) {
            finishActivity()
            return
        }

        if (accessPage.isFirstPage()) {
            //作为首页时显示关闭图标
            dataBinding.titleView.setBackImageResource(AccountSdkUiManager.getTopBarCloseResId())
        }
        // Both view models get the same operator so they work with the same carrier.
        loginViewModel.sceneType = SceneType.HALF_SCREEN
        loginViewModel.currentOperator = currentOperator
        accountSdkRuleViewModel.currentOperator = currentOperator
        // The flag is set while the page is shown and cleared again in onDestroyView.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = true

        // The close button records a "back" click with the current agreement state before closing.
        dataBinding.titleView.setOnCloseListener {
            AccountAnalytics.userClickInHalfScreen(
                ScreenName.QUICK,
                "back",
                accountSdkRuleViewModel.isAgreed(),
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            finishActivity()
        }

        if (AccountSdkUiManager.isShowFAQIcon()) {
            //显示常见问题
            dataBinding.titleView.setRightButton(AccountSdkUiManager.getTopHelpIconResId()) {
                AccountAnalytics.userClickInHalfScreen(
                    ScreenName.QUICK,
                    "help",
                    accountSdkRuleViewModel.isAgreed(),
                    MobileOperator.getStaticsOperatorName(currentOperator)
                )
                // The help center is opened with this page's tag so it knows which page it came
                // from.
                AccountSdkHelpCenterActivity.start(
                    it.context,
                    pageTag(),
                    "86",
                    ""
                )
            }
        }
        //短信登录
        dataBinding.clyQuickLogin.btnLoginWithSms.setOnClickListener {
            AccountAnalytics.userClickInHalfScreen(
                ScreenName.QUICK,
                "phone",
                accountSdkRuleViewModel.isAgreed(),
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            // The SMS button sends its statistics request right away. The quick-login button sends
            // its own only inside startLogin, after the agreement step.
            AccountStatisApi.requestStatics(
                activity, SceneType.HALF_SCREEN, "10", "2", "C10A2L1S3",
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            startSmsLogin()
        }
        //一键登录
        dataBinding.clyQuickLogin.btnLoginQuick.setOnClickListener {
            AccountAnalytics.userClickInHalfScreen(
                ScreenName.QUICK,
                "login",
                accountSdkRuleViewModel.isAgreed(),
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            // If the fragment has no activity, the click is ignored.
            val loginActivity = activity as BaseAccountSdkActivity? ?: return@setOnClickListener
            // startLogin runs only from this callback, so every quick login passes through the
            // agreement prompt first.
            accountSdkRuleViewModel.showAgreeTip(loginActivity) {
                startLogin(loginActivity, currentOperator)
            }
        }

        //半屏统计：接入
        AccountStatisApi.accessHalfPageStatics(
            activity,
            "10",
            loginSession.fromScene,
            "C10A1L1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        // The access event records the agreement state and carrier name as they are when the view
        // is created.
        AccountAnalytics.accessPage(
            accessPage
                .agreePolicy(accountSdkRuleViewModel.isAgreed())
                .carrierName(MobileOperator.getStaticsOperatorName(currentOperator))
        )

        // commitNow runs each replace synchronously. Because it is replace, recreating the view
        // swaps the child fragment instead of stacking a second copy.
        childFragmentManager.commitNow {
            replace(
                R.id.fly_platform_login,
                AccountPlatformExpandableFragment.newInstance(loginSession)
            )
        }

        childFragmentManager.commitNow {
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }
    }

    /**
     * The only caller passes the operator that onViewCreated has already checked for null, so the
     * !! assertions below hold.
     */
    private fun startLogin(loginActivity: BaseAccountSdkActivity, currentOperator: MobileOperator?) {
        //半屏统计：一键登录
        AccountStatisApi.requestStatics(
            loginActivity,
            SceneType.HALF_SCREEN,
            "10",
            "2",
            "C10A2L1S1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        // The LiveData is observed with the view lifecycle, so the result is ignored once the view
        // is destroyed.
        loginViewModel.getToken(loginActivity, currentOperator!!, "half")
            .observe(viewLifecycleOwner) {
                // A null token means the carrier gave no token, and the user is offered another
                // login method instead.
                if (it == null) {
                    loginViewModel.showSwitchLoginMethod(loginActivity, onDialogItemClick)
                } else {
                    loginViewModel.quickLogin(
                        loginActivity, currentOperator!!, it,
                        null, false, onDialogItemClick
                    )
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is cleared after the base teardown, matching the set in onViewCreated.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    /**
     * This records back-key analytics and statistics but returns false, so the key event is
     * reported as not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountAnalytics.userClickInHalfScreen(
            ScreenName.QUICK,
            "key_back",
            accountSdkRuleViewModel.isAgreed(),
            MobileOperator.getStaticsOperatorName(loginViewModel.currentOperator)
        )
        //半屏统计：按下返回键
        AccountStatisApi.requestStatics(
            activity, SceneType.HALF_SCREEN, "10", "2", "C10A2L1S5",
            MobileOperator.getStaticsOperatorName(loginViewModel.currentOperator)
        )
        return false
    }

    /**
     * Close statistics are sent first, whether the page then goes back or finishes the activity.
     */
    override fun finishActivity() {
        //半屏统计：关闭登录
        AccountStatisApi.accessHalfPageStatics(
            activity, "10", loginSession.fromScene, "C10A2L1S4",
            MobileOperator.getStaticsOperatorName(loginViewModel.currentOperator)
        )
        val fragTransaction = fragmentTransaction
        // When an earlier fragment can be shown, only this page is popped. For example, when this
        // page was opened on top of another login page, the user returns there instead of leaving
        // the activity.
        if (fragTransaction != null && fragTransaction.canShowOthers(this)) {
            fragTransaction.goBack()
            return
        }
        super.finishActivity()
    }

    private fun startSmsLogin() {
        // The block opens SmsLoginFragment with the same session on top of this page, through the
        // fragment transaction if there is one.
        LoginActionHandler.launch(activity, AccountSdkPlatform.SMS) {
            fragmentTransaction?.openNewFragment(this, SmsLoginFragment.newInstance(loginSession))
        }
    }

    companion object {
        /**
         * 创建实例
         *
         * @param loginSession Session
         * @return Fragment
         */
        @JvmStatic
        fun newFragment(loginSession: LoginSession): QuickLoginFragment {
            // The session is stored in the arguments under "login_session". Fragment arguments are
            // kept when the fragment is recreated.
            return QuickLoginFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("login_session", loginSession)
                }
            }
        }
    }

}
