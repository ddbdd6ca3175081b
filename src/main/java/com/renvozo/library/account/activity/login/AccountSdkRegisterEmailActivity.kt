/*
 * Runs the email sign-up screen. `initView` wires every control once. Two text watchers keep
 * `mEmail` and `mPwd` as trimmed copies of the fields, and enable the register button only when
 * both are non-empty. Pressing register closes the keyboard, then checks the email, the password
 * and the network. It then hands `checkPasswordStrength` to the agreement prompt, and that method
 * passes the stored email and password to the view model. The back, help and login controls each
 * record analytics and statistics before they act, and a returning result code can clear the email
 * field.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.viewmodel.AccountEmailRegisterViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkRegisterEmailActivityBinding
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkMaxTextLengthFilter
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkRegisterEmailActivity : BaseAccountLoginActivity<AccountsdkRegisterEmailActivityBinding, AccountEmailRegisterViewModel>() {
    /**
     * Trimmed copy of the password field, refreshed by its watcher on every edit. It is read by
     * validation, by the enable check on the register button and by the strength request.
     */
    private var mPwd = ""
    private var mEmail = ""

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_register_email_activity
    }

    override fun getLoginViewModelClass(): Class<AccountEmailRegisterViewModel> {
        return AccountEmailRegisterViewModel::class.java
    }

    /**
     * Also passed to the help centre in the right-title click handler.
     */
    override fun pageTag(): Int {
        return 8
    }

    override fun exitPage(): Int {
        return 1
    }

    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override fun initView(loginSession: LoginSession) {
        // `FLAG_SECURE` is added only when logging is fully off. It stops the window's content,
        // password included, from showing in screenshots or screen recordings.
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        accountSdkNewTopBar.setTitle(R.string.accountsdk_title_email_register)
        AccountStatisApi.accessPageStatics(
            this,
            "8",
            loginSession.fromScene,
            "C8A1L1"
        )

        //限制密码长度并隐藏密码
        dataBinding.etRegisterEmailPassword.filters = arrayOf<InputFilter>(AccountSdkMaxTextLengthFilter(this, 16, true))
        // Characters stay masked until the eye toggle below swaps the transformation through
        // `setPwdVisible`.
        dataBinding.etRegisterEmailPassword.transformationMethod = PasswordTransformationMethod()

        //邮箱新闻订阅
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
            .commitAllowingStateLoss()

        //同意协议
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commitAllowingStateLoss()

        // The top-bar back records the agreement state and the statistic, then closes the screen.
        // The system back key takes `onBackPressed` instead and logs "key_back".
        accountSdkNewTopBar.setOnBackClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.EMAIL_REGISTER,
                "back",
                accountSdkRuleViewModel.isAgreed()
            )
            AccountStatisApi.requestStatics(
                this,
                SceneType.FULL_SCREEN,
                "8",
                "2",
                "C8A2L1S3"
            )
            finish()
        }
        accountSdkNewTopBar.setOnRightTitleClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.EMAIL_REGISTER,
                "help"
            )
            // Passes the email as currently typed, which may still be empty.
            AccountSdkHelpCenterActivity.start(this, pageTag(), mEmail)
        }
        // The login button does not log in here; it records its events and closes this screen.
        dataBinding.btnLogin.setOnClickListener {
            AccountStatisApi.requestStatics(
                this,
                SceneType.FULL_SCREEN,
                "8",
                "2",
                "C8A2L1S4"
            )
            AccountAnalytics.userClickInFullScreen(
                ScreenName.EMAIL_REGISTER,
                "login",
                accountSdkRuleViewModel.isAgreed()
            )
            finish()
        }

        dataBinding.ivRegisterEmailPassword.setOnCheckedChangeListener { _, isChecked ->
            AccountSdkLoginUIUtil.setPwdVisible(
                isChecked,
                dataBinding.etRegisterEmailPassword
            )
        }

        dataBinding.btnRegisterEmail.setOnClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.EMAIL_REGISTER,
                "register",
                accountSdkRuleViewModel.isAgreed()
            )
            // The checks short-circuit in order: a bad email skips the password and network
            // checks. Only when all three pass is `checkPasswordStrength` given to `showAgreeTip`
            // as its callback.
            forceCloseKeyboard()
            if (AccountSdkLoginUIUtil.isEmailLegal(this, mEmail) &&
                AccountSdkLoginUIUtil.isPwdLegal(this, mPwd, false) &&
                AccountSdkLoginUtil.canNetWording(this, true)
            ) {
                accountSdkRuleViewModel.showAgreeTip(this, true) {
                    checkPasswordStrength()
                }
            }
        }

        //设置注册按钮的可用
        dataBinding.etRegisterEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mEmail = dataBinding.etRegisterEmail.text.toString().trim { it <= ' ' }
                AccountSdkLoginUIUtil.setButtonState(mEmail.isNotEmpty() && mPwd.isNotEmpty(), dataBinding.btnRegisterEmail)
                // Emptying the email also empties the password. That `setText` fires the password
                // watcher, which sets `mPwd` to "" and keeps the button disabled.
                if (TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mPwd)) {
                    dataBinding.etRegisterEmailPassword.setText("")
                }
            }
        })

        dataBinding.etRegisterEmailPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The password is trimmed too, so one made only of spaces counts as empty, and
                // edge spaces are never sent.
                mPwd = dataBinding.etRegisterEmailPassword.text.toString().trim { it <= ' ' }
                AccountSdkLoginUIUtil.setButtonState(mEmail.isNotEmpty() && mPwd.isNotEmpty(), dataBinding.btnRegisterEmail)
            }
        })

        AccountAnalytics.accessPage(
            accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed())
                .firstPage(loginSession.firstPage)
        )
    }

    /**
     * The most recent non-null focus seen by `getCurrentFocus`.
     */
    private var lastCurrentFocus: View? = null
    /**
     * When the window has no focus, this returns the last focused view instead of null. It returns
     * null only if no focus was ever seen.
     */
    override fun getCurrentFocus(): View? {
        var focus = super.getCurrentFocus()

        if (focus != null) {
            lastCurrentFocus = focus
        } else {
            return lastCurrentFocus
        }
        return focus
    }

    /**
     * 检测密码强度
     */
    private fun checkPasswordStrength() {
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "8",
            "2",
            "C8A2L1S1"
        )
        // The email and password stored by the watchers are sent as they are; the view model
        // handles the result.
        loginViewModel.requestIsPasswordStrong(this, mEmail, mPwd)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted. Clearing the email fires its watcher, which also clears a
        // non-empty password and disables the register button.
        if (resultCode == RESULT_CODE_CLEAR_EMAIL) {
            dataBinding.etRegisterEmail.setText("")
        }
    }

    override fun onBackPressed() {
        // The super call runs first, so the screen is already finishing when the key-back events
        // are recorded.
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(
            ScreenName.EMAIL_REGISTER,
            "key_back",
            accountSdkRuleViewModel.isAgreed()
        )
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "8",
            "2",
            "C8A2L1S3"
        )
    }

    companion object {
        const val RESULT_CODE_CLEAR_EMAIL = 101
        /**
         * The `LoginSession` goes in under "login_session". A non-Activity context needs
         * `FLAG_ACTIVITY_NEW_TASK` to start an activity, and the assignment replaces any other
         * flags.
         */
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkRegisterEmailActivity::class.java)
            intent.putExtra("login_session", loginSession)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
