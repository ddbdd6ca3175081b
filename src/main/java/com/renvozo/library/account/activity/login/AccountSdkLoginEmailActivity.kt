/*
 * Runs the email-and-password login screen of the account SDK. initView styles and sizes the
 * layout, prefills the email from the LoginSession, wires the buttons and mounts the subscription,
 * agreement and optional platform-login fragments. Two text watchers copy the trimmed field
 * contents into mEmail and mPwd and enable the login button only while both are non-empty. onClick
 * then checks both values and hands emailLogin to the agreement tip as a callback. The companion
 * start method launches the screen with the session under the "login_session" extra.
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
import android.widget.CompoundButton
import android.widget.EditText
import app.main.MainApplication
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountEmailLoginViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginEmailActivityBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountBindingAdapter
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkMaxTextLengthFilter
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView
import ui.display.DisplayUtils

/**
 * 邮箱登录页面
 *
 */
class AccountSdkLoginEmailActivity :
    BaseAccountLoginActivity<AccountsdkLoginEmailActivityBinding, AccountEmailLoginViewModel>(),
    View.OnClickListener {
    /**
     * Trimmed copies of the two fields, written only by the text watchers; onClick and the help
     * button read these copies rather than the EditTexts.
     */
    private var mEmail = ""
    private var mPwd = ""
    /**
     * Last non-null focus seen by getCurrentFocus, returned when the window currently has no
     * focused view.
     */
    private var lastCurrentFocus: View? = null


    /**
     * 获取最后一个获取焦点的View
     */
    override fun getCurrentFocus(): View? = super.getCurrentFocus()?.also {
        // The return leaves the function at once with the live focus after caching it, so the
        // elvis fallback to lastCurrentFocus only applies when super returns null.
        return it.also { view -> lastCurrentFocus = view }
    } ?: lastCurrentFocus

    override fun exitPage(): Int = 0

    override fun getLoginViewModelClass(): Class<AccountEmailLoginViewModel> =
        AccountEmailLoginViewModel::class.java

    override fun getLayoutId(): Int = R.layout.accountsdk_login_email_activity
    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView
    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar
    override val accountSloganView: AccountSloganView
        get() = dataBinding.accountSloganView

    override fun initView(loginSession: LoginSession) {
        applyBottomMaskBackground(dataBinding.vBottomMask)
        // 非调试日志级别时禁止截屏
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        //适配小屏手机底部隐私设置入口位置
        val screenHeight = resources.displayMetrics.heightPixels / resources.displayMetrics.density
        // screenHeight is in dp, e.g. 1920 px at density 3.0 gives 640 dp, which fails the < 640
        // test and gets the 24 dp margins of the < 700 branch instead.
        if (screenHeight < 640) {
            AccountBindingAdapter
                .setMarginTop(
                    dataBinding.etLoginEmail,
                    DisplayUtils.dpToPx(MainApplication.instance, 6f).toFloat()
                )
            AccountBindingAdapter
                .setMarginBottom(
                    dataBinding.flyPlatformLogin,
                    DisplayUtils.dpToPx(MainApplication.instance, 16f).toFloat()
                )
            AccountBindingAdapter
                .setMarginBottom(
                    dataBinding.fragmentAgreeRuleContent,
                    DisplayUtils.dpToPx(MainApplication.instance, 16f).toFloat()
                )
        } else if (screenHeight < 700) {
            AccountBindingAdapter
                .setMarginBottom(
                    dataBinding.flyPlatformLogin,
                    DisplayUtils.dpToPx(MainApplication.instance, 24f).toFloat()
                )
            AccountBindingAdapter
                .setMarginBottom(
                    dataBinding.fragmentAgreeRuleContent,
                    DisplayUtils.dpToPx(MainApplication.instance, 24f).toFloat()
                )
        }

        // The email-login title is set only when this screen is not the first login page.
        if (!accessPage.isFirstPage()) {
            dataBinding.accountsdkLoginTopBar.setTitle(R.string.account_title_email_login)
        }
        //监听邮箱地址变化
        addTextChangedListener()
        AccountStatisApi.accessPageStatics(
            this,
            "9",
            loginSession.fromScene,
            "C9A1L1"
        )
        // Moving the cursor to the end of the prefilled email relies on text being non-null after
        // setText.
        dataBinding.etLoginEmail.setText(loginSession.email)
        dataBinding.etLoginEmail.setSelection(dataBinding.etLoginEmail.text!!.length)
        // Assigning filters replaces any input filters declared in the layout with this single
        // length filter.
        dataBinding.etLoginEmailPassword.filters =
            arrayOf<InputFilter>(AccountSdkMaxTextLengthFilter(this, 16, true))
        // Masks the password initially; the toggle at ivLoginEmailPassword switches visibility
        // through setPwdVisible.
        dataBinding.etLoginEmailPassword.transformationMethod = PasswordTransformationMethod()
        // Posted so it runs after the view is laid out: with a prefilled email focus moves to the
        // password field, otherwise it stays on the email field.
        dataBinding.etLoginEmailPassword.post {
            if (dataBinding.etLoginEmail.text!!.isNotEmpty()) {
                dataBinding.etLoginEmailPassword.requestFocus()
            }
        }
        // The top-bar back button logs the click, sends the back statistic and finishes without
        // going through onBackPressed.
        dataBinding.accountsdkLoginTopBar
            .setOnBackClickListener {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.EMAIL,
                    "back",
                    accountSdkRuleViewModel.isAgreed()
                )
                AccountStatisApi.requestStatics(
                    this,
                    SceneType.FULL_SCREEN,
                    "9",
                    "2",
                    "C9A2L1S3"
                )
                finish()
            }
        // The help icon is added only when the UI manager allows it; the keyboard is closed before
        // the help center opens with the current trimmed email.
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.accountsdkLoginTopBar.setOnRightBtnClickListener(
                AccountSdkUiManager.getTopHelpIconResId()
            ) {
                forceCloseKeyboard()
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.EMAIL,
                    "help",
                    accountSdkRuleViewModel.isAgreed()
                )
                AccountSdkHelpCenterActivity.start(this, pageTag(), mEmail)
            }
        }
        dataBinding.ivLoginEmailPassword
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                AccountSdkLoginUIUtil.setPwdVisible(isChecked, dataBinding.etLoginEmailPassword)
            }
        dataBinding.btnRegister.setOnClickListener {
            AccountSdkRegisterEmailActivity.start(it.context, loginSession)
        }
        // Passes the raw field text, not the trimmed mEmail, along with two empty strings.
        dataBinding.btnForget.setOnClickListener {
            AccountSdkLoginUtil.forgetPwd(
                this,
                "",
                "",
                dataBinding.etLoginEmail.text.toString()
            )
        }
        // The login button is routed to this activity's onClick, which checks the view id.
        dataBinding.btnLoginEmail.setOnClickListener(this)
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))
        // Each fragment container is filled by replace, so a second call swaps the fragment rather
        // than stacking; commitAllowingStateLoss lets the commit proceed even if state was already
        // saved.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_email_subscribe_content,
            AccountEmailSubscribeFragment(),
            null
        ).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_agree_rule_content,
            AccountAgreeRuleFragment(),
            null,
        ).commitAllowingStateLoss()
        // The platform-login fragment is mounted only when the config puts platform login first;
        // otherwise fly_platform_login stays empty.
        if (AccountSdkConfig.isPlatformFirst()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fly_platform_login, AccountPlatformExpandableFragment.newInstance(loginSession))
                .commitAllowingStateLoss()
        }
    }


    /**
     * Must run before etLoginEmail.setText in initView so the prefilled email already reaches
     * mEmail and the button state.
     */
    fun addTextChangedListener() {
        dataBinding.etLoginEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Trims every character whose code is at or below a space, i.e. ASCII control
                // characters and spaces at both ends.
                mEmail = dataBinding.etLoginEmail.text.toString().trim { it <= ' ' }
                // Clearing the email also clears the password; that setText fires the password
                // watcher, which sets mPwd to "" and disables the button before this watcher
                // continues.
                if (TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mPwd)) {
                    dataBinding.etLoginEmailPassword.setText("")
                }
                AccountSdkLoginUIUtil.setButtonState(
                    mEmail.isNotEmpty() && mPwd.isNotEmpty(),
                    dataBinding.btnLoginEmail
                )

            }
        })
        dataBinding.etLoginEmailPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Leading and trailing spaces are dropped from the password, so " abc " is
                // validated and sent as "abc".
                mPwd = dataBinding.etLoginEmailPassword.text.toString().trim { it <= ' ' }
                AccountSdkLoginUIUtil.setButtonState(
                    mEmail.isNotEmpty() && mPwd.isNotEmpty(),
                    dataBinding.btnLoginEmail
                )
            }
        })
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    public override fun onResume() {
        super.onResume()
    }

    /**
     * The statistics calls run after super.onBackPressed, so they are still sent while the
     * activity is finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(
            ScreenName.EMAIL,
            "key_back",
            accountSdkRuleViewModel.isAgreed()
        )
        AccountStatisApi.requestStatics(this, SceneType.FULL_SCREEN, "9", "2", "C9A2L1S3")
    }

    /*
     * 设置现在处于该页面进入登陆注册页
     */
    override fun pageTag(): Int = 7

    /**
     * Only btn_login_email is handled; any other view passed in is ignored.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.btn_login_email) {
            forceCloseKeyboard()
            AccountAnalytics.userClickInFullScreen(
                ScreenName.EMAIL,
                "login",
                accountSdkRuleViewModel.isAgreed()
            )
            // The click statistic is sent before validation, so failed attempts are counted too.
            AccountStatisApi.requestStatics(this, SceneType.FULL_SCREEN, "9", "2", "C9A2L1S1")
            // Both checks receive this activity as context; the login proceeds only if the email
            // passes and then the password passes, in that order.
            if (AccountSdkLoginUIUtil.isEmailLegal(this, mEmail)
                && AccountSdkLoginUIUtil.isPwdLegal(this, mPwd, true)
            ) {
                // emailLogin is handed to showAgreeTip as a callback rather than called directly,
                // with null and false as its last two arguments.
                accountSdkRuleViewModel.showAgreeTip(this) {
                    loginViewModel.emailLogin(
                        this,
                        mEmail,
                        mPwd,
                        null,
                        false
                    )
                }
            }
        }
    }

    companion object {
        /**
         * 登录页启动入口
         * @param context 启动context
         * @param loginSession 登录会话
         */
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            // The extra holds the result of clone(UI.FULL_SCREEN), not the session object passed
            // in.
            val intent = Intent(context, AccountSdkLoginEmailActivity::class.java).also {
                it.putExtra(
                    "login_session",
                    loginSession.clone(UI.FULL_SCREEN)
                )
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // the assignment replaces any other flags on the intent.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * 判断Activity和输入框是否可以弹出键盘
     */
    private fun isActivityValidForKeyboard(editText: EditText): Boolean {
        // Rechecked inside the delayed callbacks because the activity may finish or the view may
        // detach during the 100 ms wait.
        return !isFinishing && !isDestroyed && editText.isAttachedToWindow
    }

    /**
     * 显示键盘
     */
    private fun showKeyboardForStarii() {
        // Uses the overridden getCurrentFocus, so this can be the last focused view even when
        // nothing holds focus now.
        val currentFocus = currentFocus
        if (currentFocus is EditText) {
            currentFocus.postDelayed({
                if (isActivityValidForKeyboard(currentFocus)) {
                    AccountSdkKeyboardManager.forceOpenKeyboard(this, currentFocus)
                }
            }, 100)
        } else {
            // With no focused EditText, the email field gets focus first and the keyboard is
            // opened on it after the same 100 ms delay.
            dataBinding.etLoginEmail.requestFocus()
            dataBinding.etLoginEmail.postDelayed({
                if (isActivityValidForKeyboard(dataBinding.etLoginEmail)) {
                    AccountSdkKeyboardManager.forceOpenKeyboard(this, dataBinding.etLoginEmail)
                }
            }, 100)
        }
    }

}
