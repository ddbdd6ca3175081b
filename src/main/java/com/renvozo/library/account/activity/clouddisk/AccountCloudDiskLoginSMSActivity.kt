/*
 * Runs SMS verification-code login for a cloud-disk login session. initView builds the binding,
 * the shared page chrome and the agreement fragment, then wires the get-code and login buttons to
 * the view model. Both buttons check the phone against the fixed area code and log an analytics
 * click. They act only inside showAgreeTip's callback. The view model's countdown LiveData drives
 * the get-code button's label and clickability. mShowKeyboard links onPause and onResume: hiding
 * records whether the keyboard was actually closed, and showing reopens it only in that case.
 */
package com.renvozo.library.account.activity.clouddisk

import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.clouddisk.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.databinding.ActivityAccountCloudDiskSmsLoginBinding
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.CloudDiskLoginSession

/**
 * 云盘短信验证码登录页面
 */
class AccountCloudDiskLoginSMSActivity : BaseCloudDiskLoginActivity<AccountSdkSmsLoginViewModel>(),
    AccountSdkCaptchaUtil.OnKeyboardCallback {
    private lateinit var dataBinding: ActivityAccountCloudDiskSmsLoginBinding
    private var mShowKeyboard = false
    /**
     * Fixed area code, used by both phone checks and by the bean sent to startVerify.
     */
    private val areaCode = "86"
    override fun exitPage() = 0

    override fun getLoginViewModelClass(): Class<AccountSdkSmsLoginViewModel> {
        return AccountSdkSmsLoginViewModel::class.java
    }

    override fun pageTag(): Int {
        return 17
    }

    override fun initView(loginSession: CloudDiskLoginSession) {
        // Must run before any button can reach the view model. oauthClass is created through its
        // no-argument constructor and has to be a CloudDiskModel, otherwise the cast throws
        // ClassCastException.
        loginViewModel.cloudDiskModel = loginSession.oauthClass.newInstance() as CloudDiskModel
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_cloud_disk_sms_login)
        dataBinding.setSmallScreen(isSmallScreen())
        initCommonView(dataBinding.commonCloudDisk, dataBinding.bgMediaView, loginSession)
        dataBinding.commonCloudDisk.accountSdkNewTopBar.setOnBackClickListener {
            AccountAnalytics.userClick(
                accessPage.elementName("back")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
            )
            finish()
        }
        dataBinding.btnLoginQuick.setOnClickListener {
            // 点击登录按钮
            AccountAnalytics.userClick(
                accessPage.elementName("login_auth")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
            )
            val phone = dataBinding.etLoginPhoneNum.text.toString()
            val securityCode = dataBinding.etLoginPhonePassword.text.toString()
            // If the phone check fails, the click ends here with no further action from this code.
            if (AccountSdkLoginUIUtil.isPhoneNumLegal(this, areaCode, phone)) {
                // Only the length is checked, not whether the characters are digits. For example
                // "12345" shows the toast and "123456" moves on to the agreement step.
                if (securityCode.length != 6) {
                    showToast("请输入6位验证码")

                } else {
                    accountSdkRuleViewModel.showAgreeTip(this) {
                        val bean = AccountSdkVerifyPhoneDataBean().apply {
                            phoneCC = areaCode
                            phoneNum = phone
                        }
                        // The trailing lambda is empty, so this page does nothing extra when
                        // verification completes.
                        loginViewModel.startVerify(this, bean, securityCode, this) {}
                    }
                }
            }
        }
        dataBinding.btnLoginGetSms.setOnClickListener {
            AccountAnalytics.userClick(
                accessPage.elementName("get")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
            )
            val phone = dataBinding.etLoginPhoneNum.text.toString()
            if (!AccountSdkLoginUIUtil.isPhoneNumLegal(this, areaCode, phone)) {
                return@setOnClickListener
            }
            // 同意协议后按输入框当前内容获取验证码
            accountSdkRuleViewModel.showAgreeTip(this) {
                loginViewModel.gotoVerify(this, areaCode, dataBinding.etLoginPhoneNum.text.toString(), this)
            }
        }
        // allowStateLoss lets the commit go through even after instance state is saved, instead of
        // throwing.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }
        loginViewModel.countDownTimerLiveData.observe(this) { millisUntilFinished ->
            if (millisUntilFinished != null && millisUntilFinished >= 0) {
                // Integer division truncates, so 59999 ms shows as 59 seconds.
                dataBinding.btnLoginGetSms.text = resources.getString(R.string.accountsdk_count_down_seconds, millisUntilFinished / 1000)
                // Stays unclickable for the whole countdown, which blocks repeated code requests.
                // A null or negative value restores the request-again label and makes the button
                // clickable again.
                dataBinding.btnLoginGetSms.isClickable = false
            } else {
                dataBinding.btnLoginGetSms.text = resources.getString(R.string.accountsdk_login_request_again)
                dataBinding.btnLoginGetSms.isClickable = true
            }
        }
        // Logged once setup is done, with the agreement state as it stands at that moment.
        AccountAnalytics.accessPage(
            accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed())
        )
    }

    /**
     * Acts only when the focused view is an EditText. The result is stored only while the flag is
     * false, so a second pause cannot overwrite an earlier true.
     */
    override fun hideKeyboard() {
        val v = currentFocus
        if (v is EditText) {
            if (!mShowKeyboard) {
                mShowKeyboard = AccountSdkKeyboardManager.forceCloseKeyboard(this, v)
            }
        }
    }

    override fun showKeyboard() {
        val v = currentFocus
        if (v is EditText) {
            if (mShowKeyboard) {
                // The keyboard reopens after a 100 ms delay on the focused field, and only if the
                // last hide actually closed it.
                v.postDelayed({ AccountSdkKeyboardManager.forceOpenKeyboard(this, v) }, 100)
            }
        }
        // Reset on every call, so one hide leads to at most one reopen.
        mShowKeyboard = false
    }

    override fun onBackPressed() {
        // The back-key click is logged after super.onBackPressed, which may already have started
        // finishing the page.
        super.onBackPressed()
        AccountAnalytics.userClick(
            accessPage.elementName("key_back")
                .agreePolicy(
                    accountSdkRuleViewModel
                        .isAgreed()
                )
        )
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard()
    }

}
