/*
 * Shows a one-tap phone-number login page for a cloud disk account, and falls back to the SMS
 * login activity when no carrier or masked number is available. initView makes that choice, fills
 * the layout, wires the back, SMS and quick-login buttons, logs a page view and mounts the
 * agreement fragment. The quick-login button passes through the agreement prompt to startLogin,
 * which observes a token and either hands it to the view model for login and cloud disk
 * authorization or offers SMS login. A static flag on QuickLoginNetworkMonitor is raised during
 * setup and cleared in onDestroy.
 */
package com.renvozo.library.account.activity.clouddisk

import android.content.Intent
import androidx.databinding.DataBindingUtil
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.agreement.AgreementResManager
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.databinding.ActivityAccountCloudDiskLoginBinding
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.BaseToken
import com.renvozo.library.account.quicklogin.QuickLoginFactory
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.util.login.CloudDiskLoginSession

/**
 * The type argument binds the base class to AccountQuickLoginViewModel, and getLoginViewModelClass
 * must return that same class.
 */
class AccountCloudDiskLoginActivity : BaseCloudDiskLoginActivity<AccountQuickLoginViewModel>() {

    /**
     * Assigned only in initView once both fallback checks pass, so it stays unset on the
     * early-return paths.
     */
    private lateinit var dataBinding: ActivityAccountCloudDiskLoginBinding

    override fun getLoginViewModelClass(): Class<AccountQuickLoginViewModel> {
        return AccountQuickLoginViewModel::class.java
    }

    override fun pageTag(): Int {
        return 18
    }

    override fun exitPage(): Int {
        return 0
    }

    override fun initView(loginSession: CloudDiskLoginSession) {
        //不支持本机号码一键登录
        val currentOperator = MobileOperatorUtil.getMobileOperator(this)
        if (currentOperator == null) {
            // SMS login is started before finish, so this page drops out of the back stack and
            // does not reappear behind the SMS screen.
            startSmsLogin()
            finish()
            return
        }

        loginViewModel.screenNameVar = ScreenName.YunPanOnekeyLogin
        loginViewModel.currentOperator = currentOperator
        val quickLoginSupportOperator = QuickLoginFactory.get(currentOperator)
        val securityPhone = quickLoginSupportOperator.securityPhone
        // An empty masked number means one-tap login cannot be shown, so the same SMS fallback is
        // taken.
        if (securityPhone.isEmpty()) {
            startSmsLogin()
            finish()
            return
        }
        // The session's oauthClass is created reflectively through its no-argument constructor,
        // and the cast throws if the instance is not a CloudDiskModel.
        loginViewModel.cloudDiskModel =
            loginSession.oauthClass.newInstance() as CloudDiskModel

        // The layout is inflated only after the fallbacks, so a page that finishes at once never
        // builds its views.
        dataBinding =
            DataBindingUtil.setContentView(
                this,
                R.layout.activity_account_cloud_disk_login
            )

        initCommonView(
            dataBinding.commonCloudDisk,
            dataBinding.bgMediaView,
            loginSession,
            currentOperator
        )
        dataBinding.smallScreen = isSmallScreen()
        dataBinding.commonCloudDisk.accountSdkNewTopBar.setOnBackClickListener {
            AccountAnalytics.userClick(
                accessPage.elementName("back")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .carrierName(
                        MobileOperator.getStaticsOperatorName(currentOperator)
                    )
            )
            finish()
        }

        dataBinding.tvLoginQuickNumber.text = securityPhone
        val operatorServiceText =
            AgreementResManager.getOperatorServiceText(this, currentOperator)
        dataBinding.tvLoginOperator.text = operatorServiceText
        loginViewModel.currentOperator = currentOperator
        accountSdkRuleViewModel.currentOperator = currentOperator

        // Stays true while this page lives and is reset in onDestroy.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = true

        dataBinding.btnLoginWithSms.setOnClickListener {
            AccountAnalytics.userClick(
                accessPage.elementName("change")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .carrierName(MobileOperator.getStaticsOperatorName(currentOperator))
            )
            // Marking the session as no longer on its first page happens only on these user-chosen
            // switches, not on the early fallbacks; this page also stays open underneath.
            loginSession.setFirstPage(false)
            startSmsLogin()
        }

        dataBinding.btnLoginQuick.setOnClickListener {
            accountSdkRuleViewModel.showAgreeTip(this) {
                //去登录
                startLogin(currentOperator)
            }
            // Logged after showAgreeTip returns, so the recorded agreement state is whatever
            // isAgreed reports at that moment.
            AccountAnalytics.userClick(
                accessPage.elementName("login_auth").agreePolicy(
                    accountSdkRuleViewModel.isAgreed()
                ).carrierName(MobileOperator.getStaticsOperatorName(currentOperator))
            )
        }

        AccountAnalytics.accessPage(
            accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed())
                .carrierName(MobileOperator.getStaticsOperatorName(currentOperator))
        )
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        // Allowing state loss lets the commit proceed even after state was saved, though the
        // fragment change may then be missing on restore.
        beginTransaction.commitAllowingStateLoss()
    }

    private fun startLogin(currentOperator: MobileOperator) {
        // Each tap calls getToken again and observes its result with this activity as lifecycle
        // owner.
        loginViewModel.getToken(this, currentOperator, "full")
            .observe(this) { baseToken: BaseToken? ->
                if (baseToken == null) {
                    // No token: offer switching to SMS login
                    loginViewModel.showSwitchLoginMethod(this) {
                        loginSession.setFirstPage(false)
                        startSmsLogin()
                    }
                } else {
                    // The trailing lambda is the SMS fallback for a failed quick login, matching
                    // the null-token branch.
                    loginViewModel.quickLoginAndOauthCloudDisk(
                        this,
                        currentOperator,
                        baseToken,
                        null,
                        false
                    ) {
                        loginSession.setFirstPage(false)
                        startSmsLogin()
                    }
                }
            }
    }

    private fun startSmsLogin() {
        val intent = Intent(this, AccountCloudDiskLoginSMSActivity::class.java)
        // The same session object travels to the SMS activity under the key login_session.
        intent.putExtra(
            "login_session",
            loginSession
        )
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The operator comes from the view model, since the value from initView is not in scope
        // here.
        AccountAnalytics.userClick(
            accessPage.elementName("key_back").agreePolicy(
                accountSdkRuleViewModel.isAgreed()
            ).carrierName(MobileOperator.getStaticsOperatorName(loginViewModel.currentOperator))
        )
    }
}
