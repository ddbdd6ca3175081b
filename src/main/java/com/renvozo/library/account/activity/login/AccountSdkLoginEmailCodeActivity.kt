/*
 * Drives a two-step e-mail sign-in screen: the user enters an e-mail address, requests a
 * verification code, then types the code to log in. Which step is shown depends only on the view
 * model's emailLiveData. A null or empty value shows the e-mail step, and any other value shows
 * the code step. The back button and the system back key both clear that value to return to the
 * e-mail step before they close the screen. The screen fills in the e-mail address from the
 * LoginSession passed in the intent and sends all login and code requests through
 * AccountEmailVerifyCodeViewModel.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.fragment.app.commit
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountEmailVerifyCodeViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.databinding.AccountsdkLoginEmailVerifyCodeActivityBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 邮箱 + 验证码方式登录
 **/
class AccountSdkLoginEmailCodeActivity :
    BaseAccountLoginActivity<AccountsdkLoginEmailVerifyCodeActivityBinding, AccountEmailVerifyCodeViewModel>() {
    override fun getLoginViewModelClass(): Class<AccountEmailVerifyCodeViewModel> = AccountEmailVerifyCodeViewModel::class.java

    /**
     * Reads the screen name from the view model on every call, so analytics and the rule view
     * model get the value current at that moment rather than one fixed at start-up.
     */
    private fun currentScreenName(): ScreenName {
        return loginViewModel.getScreenName()
    }

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override fun getLayoutId(): Int = R.layout.accountsdk_login_email_verify_code_activity

    override fun initView(loginSession: LoginSession) {
        applyBottomMaskBackground(dataBinding.vBottomMask)
        accountSdkRuleViewModel.customEmailScreenName = currentScreenName()
        accountSdkNewTopBar.setOnBackClickListener {
            AccountAnalytics.userClickInFullScreen(
                currentScreenName(),
                "back",
                accountSdkRuleViewModel.isAgreed()
            )
            // On the e-mail step the screen finishes. On the code step, setting the value to null
            // makes the observer below show the e-mail layout again.
            if (loginViewModel.emailLiveData.value.isNullOrEmpty()) {
                finish()
            } else {
                loginViewModel.emailLiveData.value = null
            }
        }
        if (AccountSdkUiManager.isShowFAQIcon()) {
            accountSdkNewTopBar.setOnRightBtnClickListener(AccountSdkUiManager.getTopHelpIconResId()) {
                forceCloseKeyboard()
                // This event always uses ScreenName.EMAIL, whichever step is showing, unlike the
                // other clicks, which use currentScreenName().
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.EMAIL,
                    "help",
                    accountSdkRuleViewModel.isAgreed()
                )
                AccountSdkHelpCenterActivity.start(
                    this@AccountSdkLoginEmailCodeActivity,
                    pageTag(),
                    dataBinding.etRegisterEmail.text?.toString()
                )
            }
        }
        // The get-code button is enabled whenever the e-mail field has any text. Whether the
        // address is well-formed is only checked on click.
        dataBinding.etRegisterEmail.addTextChangedListener(object :
            AccountSdkClearEditText.AfterTextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                AccountSdkLoginUIUtil.setButtonState(
                    !(s.isNullOrEmpty()),
                    dataBinding.btnVerifyCode
                )
            }
        })

        dataBinding.etLoginVerifyCode.addTextChangedListener(object :
            AccountSdkClearEditText.AfterTextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                // The login button is enabled only at exactly six characters. For example, five or
                // seven characters both disable it.
                val length = s?.length == 6
                AccountSdkLoginUIUtil.setButtonState(
                    length, length,
                    dataBinding.btnLoginEmail
                )
            }
        })
        // Starts the login button disabled, because the code watcher only runs once the text
        // changes.
        AccountSdkLoginUIUtil.setButtonState(false, false, dataBinding.btnLoginEmail)

        dataBinding.btnVerifyCode.setOnClickListener {
            AccountAnalytics.userClickInFullScreen(
                currentScreenName(),
                "get",
                accountSdkRuleViewModel.isAgreed()
            )
            val email = dataBinding.etRegisterEmail.text.toString()
            // Stops here when the address is not legal. Otherwise showAgreeTip runs the request
            // from its callback, so the request can wait on the agreement tip.
            if (AccountSdkLoginUIUtil.isEmailLegal(this, email)) {
                accountSdkRuleViewModel.showAgreeTip(this) {
                    // The first request passes true and keeps the keyboard on the e-mail field.
                    // The resend button below passes false and targets the code field.
                    loginViewModel.requestEmailVerifyCode(
                        this,
                        email,
                        null,
                        true,
                        object : AccountSdkCaptchaUtil.OnKeyboardCallback {
                            override fun hideKeyboard() {
                                AccountSdkKeyboardManager.forceCloseKeyboard(
                                    this@AccountSdkLoginEmailCodeActivity,
                                    dataBinding.etRegisterEmail
                                )
                            }

                            override fun showKeyboard() {
                                AccountSdkKeyboardManager.forceOpenKeyboard(
                                    this@AccountSdkLoginEmailCodeActivity,
                                    dataBinding.etRegisterEmail
                                )
                            }
                        })
                }
            }
        }
        // The login button's click goes through LoginClickListener with this activity and 0, not
        // through a lambda here.
        dataBinding.btnLoginEmail.setOnClickListener(LoginClickListener(this, 0))
        dataBinding.btnResend.setOnClickListener {
            // A resend skips both the legality check and the agreement tip, and it reuses the
            // address still held in the e-mail field.
            AccountAnalytics.userClickInFullScreen(currentScreenName(), "reget")

            val email = dataBinding.etRegisterEmail.text.toString()
            loginViewModel
                .requestEmailVerifyCode(
                    this,
                    email,
                    null,
                    false,
                    object : AccountSdkCaptchaUtil.OnKeyboardCallback {
                        override fun showKeyboard() {
                            AccountSdkKeyboardManager.forceOpenKeyboard(
                                this@AccountSdkLoginEmailCodeActivity,
                                dataBinding.etLoginVerifyCode
                            )
                        }

                        override fun hideKeyboard() {
                            AccountSdkKeyboardManager.forceCloseKeyboard(
                                this@AccountSdkLoginEmailCodeActivity,
                                dataBinding.etLoginVerifyCode
                            )
                        }

                    })
        }
        // Both fragment commits use allowStateLoss, so they still run if the activity's state has
        // already been saved, at the cost of that state not including them.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
        }
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }
        // Runs on every change of the e-mail value. It refreshes the rule view model's screen name
        // and swaps the two input layouts and the headings. The code-step text puts the e-mail
        // value into the string.
        loginViewModel.emailLiveData.observe(this) {
            accountSdkRuleViewModel.customEmailScreenName = currentScreenName()
            if (it.isNullOrEmpty()) {
                dataBinding.llyEmail.visibility = View.VISIBLE
                dataBinding.llyVerify.visibility = View.GONE
                dataBinding.tvSubtitle.text =
                    getString(R.string.account_enter_your_email_address)
                dataBinding.tvContent.text =
                    getString(R.string.accout_we_will_send_the_verify_code_to_this_email_address)
            } else {
                dataBinding.llyEmail.visibility = View.GONE
                dataBinding.llyVerify.visibility = View.VISIBLE
                dataBinding.tvSubtitle.text =
                    getString(R.string.account_enter_verification_code)
                dataBinding.tvContent.text =
                    getString(R.string.account_enter_the_verification_code, it)
            }
        }

        //一级页面 将第三方登录功能集成在页面上
        if (AccountSdkConfig.isPlatformFirst()) {
            supportFragmentManager.commit(allowStateLoss = true) {
                replace(
                    R.id.fly_platform_login,
                    AccountPlatformExpandableFragment.newInstance(loginSession)
                )
            }
        }
        // Pre-fills the address from the session. The e-mail watcher registered above sees this
        // text, so a non-empty session e-mail starts with the get-code button enabled. The cursor
        // is then moved to the end of the text.
        dataBinding.etRegisterEmail.setText(loginSession.email)
        dataBinding.etRegisterEmail.setSelection(dataBinding.etRegisterEmail.text.toString().length)
    }

    override fun onBackPressed() {
        AccountAnalytics.userClickInFullScreen(
            currentScreenName(),
            "key_back",
            accountSdkRuleViewModel.isAgreed()
        )
        // Has the same two-step rule as the top-bar back button. It only falls through to the
        // default behaviour when no e-mail value is set.
        if (loginViewModel.emailLiveData.value.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            loginViewModel.emailLiveData.value = null
        }
    }

    /** The login button: signs in with the e-mail and the 6-character code. */
    fun onLoginClick(view: View?) {
        // The click is logged before the length check, so a rejected tap is still counted.
        AccountAnalytics.userClickInFullScreen(currentScreenName(), "login")
        val email = dataBinding.etRegisterEmail.text.toString()
        val verifyCode = dataBinding.etLoginVerifyCode.text.toString()
        // Repeats the six-character rule from the code watcher, so calls from any path with a
        // shorter or longer code send nothing.
        if (verifyCode.length != 6) {
            return
        }
        // The null and false arguments match those of the resend request, and the keyboard
        // callbacks act on the code field.
        loginViewModel.loginByVerifyCode(
            this,
            email,
            verifyCode,
            null,
            false,
            object : AccountSdkCaptchaUtil.OnKeyboardCallback {
                override fun hideKeyboard() {
                    AccountSdkKeyboardManager.forceCloseKeyboard(
                        this@AccountSdkLoginEmailCodeActivity,
                        dataBinding.etLoginVerifyCode
                    )
                }

                override fun showKeyboard() {
                    AccountSdkKeyboardManager.forceOpenKeyboard(
                        this@AccountSdkLoginEmailCodeActivity,
                        dataBinding.etLoginVerifyCode
                    )
                }
            })
    }

    /**
     * The value is this page's tag and is handed to the help center when it opens.
     */
    override fun pageTag(): Int {
        return 7
    }

    companion object {
        /**
         * Starts this screen with the session under the "login_session" extra.
         */
        fun startActivity(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginEmailCodeActivity::class.java)
            intent.putExtra("login_session", loginSession)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context. From an Activity, the new
            // screen joins the caller's task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
