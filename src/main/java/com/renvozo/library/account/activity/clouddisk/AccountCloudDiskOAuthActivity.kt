/*
 * Offers one-tap authorization for a cloud-disk login using the account MTAccount already holds,
 * with SMS login as the fallback. initView finishes at once when there is no user bean. When the
 * stored phone is null or empty, it opens AccountCloudDiskOAuthSMSActivity and finishes. Otherwise
 * it shows the encoded phone and wires the back, switch and authorize buttons. Authorization calls
 * the view model's oauthLogin only inside showAgreeTip's callback. onDestroy clears
 * QuickLoginNetworkMonitor.quickLoginOrBindShowing on every path, including the early finishes.
 */
package com.renvozo.library.account.activity.clouddisk

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.clouddisk.viewmodel.AccountOAuthViewModel
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.databinding.ActivityAccountCloudDiskLoginBinding
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import com.renvozo.library.account.util.login.CloudDiskLoginSession

/**
 * 一键授权页面
 **/
class AccountCloudDiskOAuthActivity : BaseCloudDiskLoginActivity<AccountOAuthViewModel>() {

    private lateinit var dataBinding: ActivityAccountCloudDiskLoginBinding
    override fun getLoginViewModelClass(): Class<AccountOAuthViewModel> {
        return AccountOAuthViewModel::class.java
    }

    override fun isOauth() = true
    override fun pageTag(): Int {
        return 19
    }

    override fun initView(loginSession: CloudDiskLoginSession) {
        val userBean = MTAccount.getUserBean(true)
        if (userBean == null) {
            finish()
            return
        }
        // A null or empty phone hands off to SMS login and closes this page.
        val lastLoginMobile = userBean.phone
        if (lastLoginMobile.isNullOrEmpty()) {
            startSmsLogin()
            finish()
            return
        }
        // Set before the view is built and only on the path that shows this page; the two early
        // exits never reach it.
        accountSdkRuleViewModel.showAccountPolicy = false
        // Uses the same no-argument creation and CloudDiskModel cast as the SMS page, so a class
        // of any other type throws here.
        loginViewModel.cloudDiskModel = loginSession.oauthClass.newInstance() as CloudDiskModel
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_cloud_disk_login)
        dataBinding.setSmallScreen(isSmallScreen())
        // Shows the value returned by getPhoneEncode rather than the raw phone.
        dataBinding.tvLoginQuickNumber.text =
            AccountSdkLoginQuickUtil.getPhoneEncode(userBean.phone)
        dataBinding.btnLoginQuick.text = "一键授权"
        initCommonView(dataBinding.commonCloudDisk, dataBinding.bgMediaView, loginSession)
        dataBinding.commonCloudDisk.accountSdkNewTopBar.setOnBackClickListener {
            AccountAnalytics.userClick(
                accessPage.elementName("back")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
            )
            finish()
        }
        dataBinding.btnLoginWithSms.setOnClickListener {
            //切换登录方式
            AccountAnalytics.userClick(
                accessPage.elementName("change")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
            )
            // Marks the session as not being the first page before it goes to the SMS page. The
            // empty-phone fallback leaves this flag unchanged.
            loginSession.isFirstPage = false
            startSmsLogin()
        }
        dataBinding.btnLoginQuick.setOnClickListener {
            // The click is logged after showAgreeTip is called, whereas the SMS page logs before
            // its checks.
            accountSdkRuleViewModel.showAgreeTip(this) { oauthLoginCallback(this) }
            AccountAnalytics.userClick(
                accessPage.elementName("authorize")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
            )
        }
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }
    }

    private fun oauthLoginCallback(activity: AccountCloudDiskOAuthActivity) {
        // ScreenName.YunPanOnekeyAuth tells oauthLogin which screen the login comes from.
        activity.loginViewModel.oauthLogin(activity, ScreenName.YunPanOnekeyAuth)
    }

    override fun onDestroy() {
        super.onDestroy()
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    private fun startSmsLogin() {
        val intent = Intent(this, AccountCloudDiskOAuthSMSActivity::class.java)
        // Passes on the same session object under the "login_session" key, including any
        // isFirstPage change made before the call.
        intent.putExtra("login_session", loginSession)
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AccountAnalytics.userClick(
            accessPage.elementName("key_back")
                .agreePolicy(
                    accountSdkRuleViewModel
                        .isAgreed()
                )
        )
    }
}
