/*
 * Shows the sign-up step where the user enters the code mailed to them, then creates the account
 * from it. The caller passes email, password and registration token as extras; onCreate closes the
 * page if any is missing, otherwise initView wires the views to the view model. The view model's
 * timer drives MyHandler, which counts down once a second on the resend label and re-enables it at
 * the end. A six-character code triggers createAccount, while the resend label and the no-email
 * dialog both go through sendEmailVerifyAgain, which clears the entry and asks the view model for
 * a new mail.
 */
package com.renvozo.library.account.activity.verify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity
import com.renvozo.library.account.activity.viewmodel.AccountEmailRegisterViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountSdkDialogContentGravity
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountVerifyCodeView

/**
 * 邮箱收到验证码页面
 */
class AccountSdkVerifyEmailActivity :
    AccountSdkLoginBaseActivity<AccountEmailRegisterViewModel>(),
    View.OnClickListener, AccountVerifyCodeView.OnVerifyCodeCompleteLister {

    companion object {
        private const val WHAT_TICKING = 0
        private const val EXTRA_NAME_EMAIL = "email"
        private const val EXTRA_NAME_PWD = "pwd"
        private const val EXTRA_NAME_TOKEN = "token"

        /**
         * Request code 101 is fixed here; the no-email dialog's other button sets result code 101
         * before finishing.
         */
        fun startActivityForResult(act: Activity, email: String, pwd: String, token: String) {
            val intent = Intent(act, AccountSdkVerifyEmailActivity::class.java)
            intent.putExtra(EXTRA_NAME_EMAIL, email)
            intent.putExtra(EXTRA_NAME_PWD, pwd)
            intent.putExtra(EXTRA_NAME_TOKEN, token)
            act.startActivityForResult(intent, 101)
        }
    }

    override fun getLoginViewModelClass(): Class<AccountEmailRegisterViewModel> {
        return AccountEmailRegisterViewModel::class.java
    }

    override fun pageTag(): Int = 8

    override fun exitPage(): Int = 1

    /**
     * Created on first use, which is the first timer emission or onDestroy; by then setContentView
     * has run, so the label lookup finds the inflated view.
     */
    private val mainThread: MyHandler by lazy {
        MyHandler(requireViewById(R.id.tv_login_email_verify_time))
    }

    /**
     * These three are set in onCreate only after all extras are non-empty; otherwise the page
     * finishes before initView, so no listener that reads them is ever registered.
     */
    private lateinit var mEmail: String
    private lateinit var mPwd: String
    private lateinit var mRegisterToken: String

    private lateinit var accountSdkVerifyCode: AccountVerifyCodeView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent before the extras are checked, so this page-open event is reported even when the
        // page closes at once for missing data.
        AccountStatisApi.requestStatics(
            this, SceneType.FULL_SCREEN, "8", "1",
            "C8A1L2"
        )
        setContentView(R.layout.accountsdk_login_verify_email_activity)

        val email = intent.getStringExtra(EXTRA_NAME_EMAIL)
        val pwd = intent.getStringExtra(EXTRA_NAME_PWD)
        val token = intent.getStringExtra(EXTRA_NAME_TOKEN)
        if (email.isNullOrEmpty() || pwd.isNullOrEmpty() || token.isNullOrEmpty()) {
            finish()
            return
        }
        mEmail = email
        mPwd = pwd
        mRegisterToken = token
        initView()
        AccountAnalytics.accessPage(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.EMAIL_VERIFY))
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        // requireViewById throws if the code view is absent, while the other lookups return
        // nullable views that the !! calls below dereference.
        accountSdkVerifyCode = requireViewById(R.id.account_verify_code_view)
        val accountSdkTvSubTitle = findViewById<TextView>(R.id.tv_sub_title)
        val accountSdkTvErrorHint = findViewById<TextView>(R.id.tv_error_hint)
        val accountSdkTvEmailError = findViewById<TextView>(R.id.tv_email_error)
        val accountSdkTvTimer = findViewById<TextView>(R.id.tv_login_email_verify_time)
        val topBar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)

        accountSdkTvSubTitle!!.text =
            getString(R.string.accountsdk_verification_email_sent_to_email, mEmail)

        // The top-bar back arrow logs the same statistics code as the system back key in
        // onBackPressed, then closes the page without setting a result.
        topBar!!.setOnBackClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.EMAIL_VERIFY,
                "back"
            )
            AccountStatisApi.requestStatics(
                this@AccountSdkVerifyEmailActivity,
                SceneType.FULL_SCREEN,
                "8",
                "2",
                "C8A2L2S4"
            )
            finish()
        }

        accountSdkTvTimer!!.setOnClickListener(this)
        accountSdkTvEmailError!!.setOnClickListener(this)

        accountSdkVerifyCode.setOnVerifyCodeCompleteLister(this)

        loginViewModel.currentScreenName = ScreenName.EMAIL_VERIFY
        // Each emission restarts the countdown: pending ticks are dropped first so two one-second
        // chains never run side by side, then the new start value goes in arg1. E.g. an emission
        // of 60 shows 60 now and 59 one second later.
        loginViewModel.timerLiveData.observe(this) {
            mainThread.removeMessages(WHAT_TICKING)
            val message = mainThread.obtainMessage(WHAT_TICKING)
            message.arg1 = it.toInt()
            mainThread.sendMessage(message)
        }

        // Each error message replaces the previous hint text.
        loginViewModel.errorLiveData.observe(this) {
            accountSdkTvErrorHint!!.text = it
        }
    }

    /**
     * super runs first, so the page is already finishing when the back-key events are logged.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(ScreenName.EMAIL_VERIFY, "key_back")
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "8",
            "2",
            "C8A2L2S4"
        )
    }

    /**
     * Only the resend label and the no-email link register this listener; any other id matches no
     * branch.
     */
    override fun onClick(view: View) {
        when (view.id) {

            // MyHandler makes the label unclickable while it is counting, so taps during a
            // countdown do not reach this branch.
            R.id.tv_login_email_verify_time -> {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.EMAIL_VERIFY,
                    "reget"
                )
                sendEmailVerifyAgain()
            }
            R.id.tv_email_error -> {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.EMAIL_VERIFY,
                    "no_email"
                )
                AccountStatisApi.requestStatics(
                    this,
                    SceneType.FULL_SCREEN,
                    "8",
                    "2",
                    "C8A2L2S5"
                )
                showLoginBaseDialog()
            }
        }
    }

    /**
     * Inside run, this is the entered code, so the code itself is what createAccount receives with
     * the registration token. Codes of any length other than 6 are ignored, and nothing is sent
     * when canNetWording returns false.
     */
    override fun onComplete(verifyCode: String) {
        verifyCode.run {
            if (length == 6) {
                AccountStatisApi.requestStatics(
                    this@AccountSdkVerifyEmailActivity,
                    SceneType.FULL_SCREEN,
                    "8",
                    "2",
                    "C8A2L2S3"
                )
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.EMAIL_VERIFY,
                    "auto_login"
                )
                if (AccountSdkLoginUtil.canNetWording(this@AccountSdkVerifyEmailActivity, true)) {
                    loginViewModel.createAccount(
                        this@AccountSdkVerifyEmailActivity, mRegisterToken, this
                    )
                }
            }
        }
    }

    /**
     * Drops queued ticks so no delayed message updates the label after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainThread.removeMessages(WHAT_TICKING)
    }


    /**
     * Counts down on the main looper by re-posting itself: arg1 holds the seconds to show, and
     * each message above 1 shows that value, disables the label and schedules arg1 - 1 one second
     * later. At 1 or below it shows the request-again text and makes the label clickable. E.g. a
     * start of 3 shows 3, then 2, and after two seconds switches to the resend text, so 1 is never
     * displayed.
     */
    class MyHandler(val tvLoginTime: TextView) : Handler(Looper.getMainLooper()) {

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            tvLoginTime.run {
                val context = context
                val time = msg.arg1
                if (time > 1) {
                    text = context.getString(R.string.accountsdk_count_down_seconds, time)
                    isClickable = false
                    // Within run these calls resolve to the handler itself, so the next tick is
                    // queued on this same handler and removeMessages can cancel it.
                    val nextMsg = obtainMessage(WHAT_TICKING)
                    nextMsg.arg1 = msg.arg1 - 1
                    sendMessageDelayed(
                        nextMsg,
                        1000L
                    )
                } else {
                    text = context.getString(R.string.accountsdk_login_request_again)
                    isClickable = true
                }
            }
        }
    }

    /**
     * 向邮箱发送验证码
     */
    fun sendEmailVerifyAgain() {
        // Nothing happens, not even the statistics event, unless canNetWording returns true.
        if (AccountSdkLoginUtil.canNetWording(this, true)) {
            AccountStatisApi.requestStatics(
                this,
                SceneType.FULL_SCREEN,
                "8",
                "2",
                "C8A2L2S2"
            )
            // Clears the code entry before asking for a new mail, so a partly typed old code is
            // not completed against the new request.
            accountSdkVerifyCode.editText.setText("")
            // Hands the view model a way to force the keyboard closed or open on the code field;
            // when it uses either is decided by the view model.
            loginViewModel.requestEmailVerifyCode(
                this,
                mEmail,
                mPwd,
                mRegisterToken,
                null,
                false,
                object : AccountSdkCaptchaUtil.OnKeyboardCallback {

                    override fun hideKeyboard() {
                        AccountSdkKeyboardManager.forceCloseKeyboard(
                            this@AccountSdkVerifyEmailActivity,
                            accountSdkVerifyCode.editText
                        )
                    }

                    override fun showKeyboard() {
                        AccountSdkKeyboardManager.forceOpenKeyboard(
                            this@AccountSdkVerifyEmailActivity,
                            accountSdkVerifyCode.editText
                        )
                    }
                })
        }
    }

    /**
     * 未收到邮件弹窗
     */
    private fun showLoginBaseDialog() {
        // Offers three buttons: the other button sets result 101 and closes the page, sure resends
        // through the same path as the resend label, and cancel runs no code here.
        AccountSdkLoginBaseDialog.Builder(this, AccountSdkDialogContentGravity.LEFT)
            .setCancelableOnTouch(false)
            .setTitle(getString(R.string.accountsdk_login_email_not_get))
            .setContent(
                getActivity().resources.getString(R.string.accountsdk_login_email_not_get_content)
            )
            .setOther(
                getActivity().resources.getString(R.string.accountsdk_login_email_not_get_cancel)
            )
            .setSure(
                getActivity().resources.getString(R.string.accountsdk_login_request_again)
            )
            .setCancel(
                getActivity().resources.getString(R.string.accountsdk_cancel)
            )
            .setHorizontalButtonLayout(true)
            .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                override fun onOtherClick() {
                    setResult(101)
                    finish()
                }

                override fun onSureClick() {
                    sendEmailVerifyAgain()
                }

                override fun onCancelClick() {
                }
            })
            .create().show()
    }

}
