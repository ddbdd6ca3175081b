/*
 * Builds a screen where the user authorizes a cloud disk login with a phone number and an SMS
 * code. initView creates the cloud disk model from the session's class, inflates the layout and
 * wires the back, get-code and authorize buttons, plus a countdown observer. Each button first
 * records an analytics click. The input is validated before the agreement prompt, and the view
 * model is called only from the callback given to showAgreeTip. The get-code button's text and
 * clickability follow the view model's countdown LiveData.
 */
package com.renvozo.library.account.activity.clouddisk

import androidx.databinding.DataBindingUtil
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.clouddisk.viewmodel.AccountOAuthViewModel
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.databinding.ActivityAccountCloudDiskSmsLoginBinding
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.CloudDiskLoginSession

class AccountCloudDiskOAuthSMSActivity : BaseCloudDiskLoginActivity<AccountOAuthViewModel>() {

    /**
     * One fixed area code is used for phone-number validation, the SMS request and the OAuth
     * login.
     */
    private val areaCode = "86"

    private lateinit var dataBinding: ActivityAccountCloudDiskSmsLoginBinding

    override fun getLoginViewModelClass(): Class<AccountOAuthViewModel> {
        return AccountOAuthViewModel::class.java
    }

    override fun initView(loginSession: CloudDiskLoginSession) {
        accountSdkRuleViewModel.showAccountPolicy = false
        // The session holds a class that is instantiated by reflection here. The cast fails at
        // runtime if that class is not a CloudDiskModel. This must run before any click handler
        // reaches the view model.
        loginViewModel.cloudDiskModel = loginSession.oauthClass.newInstance() as CloudDiskModel
        dataBinding = DataBindingUtil.setContentView(this,
            R.layout.activity_account_cloud_disk_sms_login) as ActivityAccountCloudDiskSmsLoginBinding
        dataBinding.smallScreen = isSmallScreen()

        dataBinding.btnLoginQuick.text = "授权"
        initCommonView(dataBinding.commonCloudDisk, dataBinding.bgMediaView, loginSession)
        dataBinding.commonCloudDisk.accountSdkNewTopBar.setOnBackClickListener {
            AccountAnalytics.userClick(accessPage.elementName("back")
                .agreePolicy(accountSdkRuleViewModel.isAgreed()))
            finish()
        }
        dataBinding.btnLoginQuick.setOnClickListener {
            AccountAnalytics.userClick(accessPage.elementName("authorize")
                .agreePolicy(accountSdkRuleViewModel.isAgreed()))
            val phoneNum = dataBinding.etLoginPhoneNum.text.toString()
            val smsCode = dataBinding.etLoginPhonePassword.text.toString()
            // Invalid numbers return early. Any user feedback is left to isPhoneNumLegal, which
            // receives this activity.
            if (!AccountSdkLoginUIUtil.isPhoneNumLegal(this, areaCode, phoneNum)) {
                return@setOnClickListener
            }
            // Only the length is checked, so any six characters pass, digits or not.
            if (smsCode.length != 6) {
                showToast("请输入6位验证码")
                return@setOnClickListener
            }
            // The login request is wrapped in a callback given to showAgreeTip, so it is not sent
            // directly from the click.
            accountSdkRuleViewModel.showAgreeTip(this) {
                loginViewModel.oauthLogin(this, areaCode, phoneNum, smsCode, ScreenName.YunPanSmsAuth)
            }
        }
        dataBinding.btnLoginGetSms.setOnClickListener {
            AccountAnalytics.userClick(accessPage.elementName("get")
                .agreePolicy(accountSdkRuleViewModel.isAgreed()))
            val phoneNum = dataBinding.etLoginPhoneNum.text.toString()
            if (!AccountSdkLoginUIUtil.isPhoneNumLegal(this, areaCode, phoneNum)) {
                return@setOnClickListener
            }
            accountSdkRuleViewModel.showAgreeTip(this) {
                // The phone number is read again once the agreement has been accepted
                loginViewModel.getSmsVerifyCode(this, areaCode, dataBinding.etLoginPhoneNum.text.toString())
            }
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // replacement may then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_agree_rule_content,
            AccountAgreeRuleFragment()).commitAllowingStateLoss()

        // Remaining countdown in milliseconds; a negative value means the countdown has finished
        loginViewModel.countDownTimerLiveData.observe(this) { l ->
            if (l >= 0L) {
                // Integer division truncates, so 59999 ms shows "59s". The button stays
                // unclickable until a negative value arrives, which blocks repeated SMS requests
                // during the countdown.
                dataBinding.btnLoginGetSms.text = (l / 1000).toString() + "s"
                dataBinding.btnLoginGetSms.isClickable = false
            } else {
                dataBinding.btnLoginGetSms.text = "重新获取"
                dataBinding.btnLoginGetSms.isClickable = true
            }
        }
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))

    }

    override fun isOauth(): Boolean {
        return true
    }

    override fun exitPage(): Int {
        return -1
    }

    override fun onBackPressed() {
        // The key-back analytics event is sent after super.onBackPressed(), which may already have
        // started finishing the activity.
        super.onBackPressed()
        AccountAnalytics.userClick(accessPage.elementName("key_back")
            .agreePolicy(accountSdkRuleViewModel.isAgreed()))
    }

    override fun pageTag(): Int {
        return 20
    }
}
