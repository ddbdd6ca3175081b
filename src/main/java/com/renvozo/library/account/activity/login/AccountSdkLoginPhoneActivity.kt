/*
 * Shows a full-screen phone-number and password login page and hands checked input to the view
 * model's login call. initView sets up the page: the area code from the session, input limits,
 * focus, top-bar back and help actions, click listeners, and embedded fragments. Text watchers on
 * both fields call setButtonEnable, which keeps the login button and the phone-number filters in
 * step with the current field values. Tapping login shows the agreement prompt before startLogin
 * checks and submits the input. Tapping the area code opens a picker, and its result comes back
 * through onActivityResult under REQ_CODE_COUNTRY_CODE.
 */
package com.renvozo.library.account.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.commit
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountPhoneViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginPhoneActivityBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkMaxTextLengthFilter
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView

class AccountSdkLoginPhoneActivity :
    BaseAccountLoginActivity<AccountsdkLoginPhoneActivityBinding, AccountPhoneViewModel>(),
    View.OnClickListener {

    /**
     * Supplies the view model class the base activity uses for loginViewModel, which startLogin
     * calls to submit credentials.
     */
    override fun getLoginViewModelClass(): Class<AccountPhoneViewModel> = AccountPhoneViewModel::class.java

    companion object {

        /**
         * 开始选择国家或地区列表请求码
         */
        const val REQ_CODE_COUNTRY_CODE = 17

        /**
         * 打开页面
         */
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            // The session goes into the intent under "login_session" as the result of
            // clone(UI.FULL_SCREEN), not as the caller's own instance.
            Intent(context, AccountSdkLoginPhoneActivity::class.java).apply {
                putExtra("login_session", loginSession.clone(UI.FULL_SCREEN))
                // Android refuses to start an activity from a non-Activity context, such as an
                // application context, unless FLAG_ACTIVITY_NEW_TASK is set.
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }.let {
                context.startActivity(it)
            }
        }
    }

    private fun addTextChangedListener() {
        // Phone edits pass true, so emptying the phone field also wipes a typed password. Password
        // edits pass false, so they only refresh the button state and filters.
        dataBinding.etLoginPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                setButtonEnable(true)
            }
        })
        dataBinding.etLoginPhonePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                setButtonEnable(false)
            }
        })
    }

    private fun startLogin() {
        // Falls back to "+86" if the view text is null, then strips the plus sign and surrounding
        // spaces, so "+852" becomes "852".
        val areaCode = (dataBinding.tvLoginPhoneAreacode.text ?: "+86").toString().replace("+", "").trim()
        val phoneNum = dataBinding.etLoginPhoneNum.text.toString().trim()
        val originPassword = dataBinding.etLoginPhonePassword.text.toString()
        // The password is trimmed before it is checked and sent, so leading and trailing spaces
        // never reach login.
        val passWord = originPassword.trim()
        // Login is requested only when both the phone number for this area code and the password
        // pass AccountSdkLoginUIUtil's checks. Otherwise nothing is submitted from here.
        if (AccountSdkLoginUIUtil.isPhoneNumLegal(this, areaCode, phoneNum) &&
            AccountSdkLoginUIUtil.isPwdLegal(this, passWord, true)
        ) {
            loginViewModel.login(this, areaCode, phoneNum, passWord, null, false)
        }
    }

    /**
     * These overrides hand the base activity the binding's top bar, slogan view and background
     * media view.
     */
    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override val accountSloganView: AccountSloganView
        get() = dataBinding.accountSloganView

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    override fun getLayoutId(): Int = R.layout.accountsdk_login_phone_activity

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initView(loginSession: LoginSession) {
        applyBottomMaskBackground(dataBinding.vBottomMask)
        // 调试状态下不屏蔽截屏
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            // FLAG_SECURE blocks screenshots and screen recording of this window. It is set only
            // when the log debug level is NONE.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // The password-login title replaces the default title only when this page is not the first
        // page in the flow.
        if (!accessPage.isFirstPage()) {
            dataBinding.accountsdkLoginTopBar.setTitle(R.string.account_title_password_login)
        }

        AccountStatisApi.accessPageStatics(this, "3", loginSession.fromScene, "C3A1L1")

        // 默认区号
        loginSession.getPhoneExtra()?.areaCode?.let {
            // An empty area code keeps the layout's default. "86" is shown as "+86", while "+86"
            // is shown unchanged, so the field carries exactly one leading plus sign either way.
            if (!TextUtils.isEmpty(it)) {
                if (it.startsWith("+")) {
                    dataBinding.tvLoginPhoneAreacode.text = it
                } else {
                    "+%s".format(it).apply {
                        dataBinding.tvLoginPhoneAreacode.text = this
                    }
                }
            }
        }

        // 游标
        dataBinding.etLoginPhoneNum.setSelection(dataBinding.etLoginPhoneNum.text!!.length)

        // 密码输入框限制 16 位字符
        dataBinding.etLoginPhonePassword.setText("")
        // Assigning the array replaces any existing filters with a single 16-character limit. The
        // setText("") just above clears any password restored into the field.
        dataBinding.etLoginPhonePassword.filters =
            arrayOf<InputFilter>(AccountSdkMaxTextLengthFilter(this, 16, true))
        // Done closes the keyboard and consumes the action. Any other action returns false, so the
        // default editor handling still runs.
        dataBinding.etLoginPhonePassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    AccountSdkKeyboardManager.closeKeyboard(this@AccountSdkLoginPhoneActivity)
                    true
                }

                else -> false
            }
        }
        dataBinding.etLoginPhonePassword.transformationMethod = PasswordTransformationMethod()

        // HONOR 机型及 Android 15 上不自动切换焦点
        if (!Build.MANUFACTURER.equals("HONOR", true)
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.VANILLA_ICE_CREAM
        ) {
            // post delays the focus change until the view's queued work runs. Focus goes to the
            // password if a phone number is already filled, otherwise to the phone field.
            dataBinding.etLoginPhonePassword.post {
                if (dataBinding.etLoginPhoneNum.text!!.isNotEmpty()) {
                    dataBinding.etLoginPhonePassword.requestFocus()
                } else {
                    dataBinding.etLoginPhoneNum.requestFocus()
                }
            }
        }
        // The top-bar back button logs the click and both statistics before closing the page.
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountAnalytics.userClickInFullScreen(ScreenName.PASSWORD, "back", accountSdkRuleViewModel.isAgreed())
            AccountStatisApi.requestStatics(
                this@AccountSdkLoginPhoneActivity,
                SceneType.FULL_SCREEN,
                "3",
                "2",
                "C3A2L1S4"
            )
            finish()
        }
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.accountsdkLoginTopBar.setOnRightBtnClickListener(
                AccountSdkUiManager.getTopHelpIconResId()
            ) {
                AccountAnalytics.userClickInFullScreen(ScreenName.PASSWORD, "help", accountSdkRuleViewModel.isAgreed())
                // Derives the area code and phone number the same way startLogin does, so the help
                // center receives "852" rather than "+852".
                dataBinding.tvLoginPhoneAreacode.text.let { text ->
                    val areaCode = (text ?: "+86").toString().replace("+", "").trim()
                    val phoneNum = dataBinding.etLoginPhoneNum.text.toString().trim()
                    AccountSdkHelpCenterActivity.start(this, pageTag(), areaCode, phoneNum)
                }
            }
        }
        dataBinding.tvLoginPhoneAreacode.setOnClickListener(this)
        dataBinding.ivLoginPhonePassword.setOnCheckedChangeListener { _, b1 ->
            AccountSdkLoginUIUtil.setPwdVisible(b1, dataBinding.etLoginPhonePassword)
        }
        dataBinding.btnLogin.setOnClickListener(this)
        // The button starts in the state that matches the empty password field. Passing false
        // means this call never clears anything.
        setButtonEnable(false)
        // The watchers are attached after the password is set to "" above, so that initial clear
        // does not trigger setButtonEnable.
        addTextChangedListener()
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))

        // allowStateLoss keeps the commit from throwing if the activity state is already saved.
        // Each fragment is replaced in its own container through a separate commit.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
        }
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }
        // The platform-login fragment is added only when AccountSdkConfig.isPlatformFirst() is
        // true. Otherwise fly_platform_login keeps its layout content.
        if (AccountSdkConfig.isPlatformFirst()) {
            supportFragmentManager.commit(allowStateLoss = true) {
                replace(
                    R.id.fly_platform_login,
                    AccountPlatformExpandableFragment.newInstance(loginSession)
                )
            }
        }
    }

    override fun exitPage(): Int {
        return 0
    }

    /**
     * The same value is also passed to AccountSdkHelpCenterActivity.start by the help button.
     */
    override fun pageTag(): Int {
        return 5
    }

    /**
     * Only the area-code view and the login button register this listener. Any other id falls
     * through the when without action.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_phone_areacode -> {
                AccountAnalytics.userClickInFullScreen(ScreenName.PASSWORD, "area_code", accountSdkRuleViewModel.isAgreed())
                AccountStatisApi.requestStatics(
                    this@AccountSdkLoginPhoneActivity,
                    SceneType.FULL_SCREEN,
                    "3",
                    "2",
                    "C3A2L1S2"
                )
                // The chosen country code comes back in onActivityResult, matched by
                // REQ_CODE_COUNTRY_CODE.
                startActivityForResult(
                    Intent(this, AccountSdkMobilePhoneCodeActivity::class.java),
                    REQ_CODE_COUNTRY_CODE
                )
            }

            R.id.btn_login -> {
                AccountAnalytics.userClickInFullScreen(ScreenName.PASSWORD, "login", accountSdkRuleViewModel.isAgreed())
                // The keyboard is closed before the agreement prompt can appear over the form.
                forceCloseKeyboard()
                AccountStatisApi.requestStatics(
                    this@AccountSdkLoginPhoneActivity,
                    SceneType.FULL_SCREEN,
                    "3",
                    "2",
                    "C3A2L1S1"
                )
                // startLogin runs only from this callback, so credentials are submitted only after
                // showAgreeTip invokes it.
                accountSdkRuleViewModel.showAgreeTip(
                    this@AccountSdkLoginPhoneActivity,
                ) {
                    startLogin()
                }
            }
        }
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Cancelled results and results without data are ignored. The nullable cast lets a
            // missing "MOBILE_CODE_BEAN" extra skip the update instead of throwing.
            REQ_CODE_COUNTRY_CODE -> if (resultCode == RESULT_OK && data != null) {
                (data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?)?.apply {
                    "+%s".format(this.code).apply {
                        // The code is shown with a leading plus, and the phone filters are reset
                        // for the new code right away rather than waiting for the next text
                        // change.
                        dataBinding.tvLoginPhoneAreacode.text = this
                    }

                    // 设置输入框限制
                    AccountSdkLoginUIUtil.setPhoneFilters(
                        this@AccountSdkLoginPhoneActivity,
                        code,
                        dataBinding.etLoginPhoneNum
                    )
                }
            }
        }
    }

    /**
     * The button is enabled only when the area code, the phone number and the password are all
     * non-empty after trimming, so a password of "   " counts as empty. The phone filters are
     * re-applied on every call, so they follow the current area code. The password is cleared only
     * when clearPassword is true, the phone field is empty and a password exists.
     */
    fun setButtonEnable(clearPassword: Boolean) {
        val areaCode =
            (dataBinding.tvLoginPhoneAreacode.text ?: "+86").toString().replace("+", "").trim()
        val phoneNum = dataBinding.etLoginPhoneNum.text.toString().trim()
        val pwdToString = dataBinding.etLoginPhonePassword.text.toString()
        val pwd = pwdToString.trim()
        AccountSdkLoginUIUtil.setButtonState(
            areaCode.isNotEmpty()
                    && phoneNum.isNotEmpty()
                    && pwd.isNotEmpty(), dataBinding.btnLogin
        )
        AccountSdkLoginUIUtil.setPhoneFilters(activity, areaCode, dataBinding.etLoginPhoneNum)
        // Example: deleting the last phone digit while "abc" sits in the password field clears it.
        // The clear fires the password watcher, which calls back with false, so it does not loop.
        if (clearPassword && TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(pwd)) {
            dataBinding.etLoginPhonePassword.setText("")
        }
    }

    override fun onBackPressed() {
        // super runs first, so the key-back statistics are sent while the page is already
        // finishing.
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(ScreenName.PASSWORD, "key_back", accountSdkRuleViewModel.isAgreed())
        AccountStatisApi.requestStatics(
            this@AccountSdkLoginPhoneActivity,
            SceneType.FULL_SCREEN,
            "3",
            "2",
            "C3A2L1S4"
        )
    }
}
