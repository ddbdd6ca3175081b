/*
 * Shows the screen where the user types a received SMS code to log in, and drives a resend
 * countdown. It works with an AccountSdkSmsViewModel shared with the parent fragment or the
 * activity, which holds the timer, scene, ad styling, errors and the verify request. onCreateView
 * must run before onViewCreated, because it fetches the view model and inflates the cached layout.
 * onViewCreated then styles the buttons, attaches the observers, starts a 60 second timer and
 * wires the input. Typing six characters submits the code on its own, and a back press during the
 * countdown asks for confirmation once.
 */
package com.renvozo.library.account.activity.login.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.OnKeyDownHandler
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkTipsUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountCustomPressedTextView
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog

/**
 * 手机号验证码登录输入验证码界面
 */
class AccountSdkSmsVerifyFragment : AccountSdkBaseFragment(), View.OnClickListener, OnKeyDownHandler {

    /**
     * Inflated only once and returned again whenever the fragment's view is recreated, so the same
     * widgets survive across view recreation.
     */
    private var contentView: View? = null

    private lateinit var btnStartVerify: AccountCustomPressedTextView

    /**
     * Stays null until initInputCode runs, and that null is how initInputCode tells a first call
     * from a repeat.
     */
    private var etInputCode: EditText? = null

    private lateinit var tvLoginTime: TextView

    /**
     * Becomes true once the user picks back in the confirm dialog, so the next back press passes
     * through; onViewCreated resets it to false.
     */
    var isAskedConfirmDialog = false

    private var firstOnResumed = true

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: AccountSdkSmsViewModel

    companion object {

        private const val TEXT_BTN_TITLE = "text_btn_title"

        @JvmStatic
        fun newInstance() = AccountSdkSmsVerifyFragment()

        @JvmStatic
        fun newInstance(text: Int): AccountSdkSmsVerifyFragment {
            val bundle = Bundle()
            bundle.putInt(TEXT_BTN_TITLE, text)

            val fragment = AccountSdkSmsVerifyFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The reused contentView gives back the same EditText, so the watcher is added only the first
     * time; a second watcher would send two verify requests for one edit.
     */
    private fun initInputCode(contentView: View) {
        val isFirst = etInputCode == null
        etInputCode = contentView.findViewById(R.id.et_input_code)
        if (isFirst) {
            AccountSdkTipsUtil.setEditTextHintTextSize(
                etInputCode, getString(
                    R.string.accountsdk_login_verify
                ), 16
            )

            etInputCode?.addTextChangedListener(object : TextWatcher {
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
                    // For example, typing the sixth digit makes the length 6, which enables the
                    // button and submits with byClick false; any further edit at length 6 or more
                    // submits again.
                    val enableStartVerify = s.length >= 6

                    btnStartVerify.updateUI(enableStartVerify)
                    if (enableStartVerify) {
                        startVerify(false)
                    }
                }

            })
        }
    }

    /**
     * Countdown values are shown divided by 1000, so 59000 shows as 59 with resend disabled; a
     * negative value shows the request-again text and makes it clickable.
     */
    private fun observeTimer() {
        // 广告半屏场景下倒计时文字使用按钮背景色
        if (mViewModel.sceneType == SceneType.AD_HALF_SCREEN) {
            // 0 stands for no colour configured, which keeps the layout's colour.
            val btnBackgroundColor = mViewModel.adLoginSession?.btnBackgroundColor ?: 0
            if (btnBackgroundColor != 0) {
                tvLoginTime.setTextColor(btnBackgroundColor)
            }
        }

        mViewModel.countDownTimerLiveData.observe(viewLifecycleOwner, {
            if (it >= 0) {
                tvLoginTime.text = resources.getString(R.string.accountsdk_count_down_seconds, it / 1000)
                tvLoginTime.isClickable = false
            } else {
                tvLoginTime.text = resources.getString(R.string.accountsdk_login_request_again)
                tvLoginTime.isClickable = true
            }
        })

        mViewModel.clearVerifyCodeLiveData.observe(viewLifecycleOwner, {
            // Clearing the text runs afterTextChanged with length 0, which disables the submit
            // button.
            etInputCode?.setText("")
        })
    }

    private fun showLoginBaseDialog(activity: Activity, event: KeyEvent?) {
        // The quit-alert page is logged only when the current screen is SMS_VERIFY; otherwise no
        // click in this dialog is reported.
        var accessAccessPage = if (mViewModel.getScreenName() == ScreenName.SMS_VERIFY) {
            AccountAccessPage(mViewModel.sceneType, mViewModel.getScreenName()).currentPage(ScreenName.QUIT_SMS_ALERT)
                    .also {
                        AccountAnalytics.accessPage(it)
                    }
        } else null

        val dialog = AccountSdkLoginBaseDialog.Builder(activity)
                .setCancelableOnTouch(false)
                .setTitle(activity.resources.getString(R.string.accountsdk_login_dialog_title))
                .setContent(activity.resources.getString(R.string.accountsdk_login_verify_dialog_content))
                .setCancel(activity.resources.getString(R.string.accountsdk_back))
                .setSure(activity.resources.getString(R.string.accountsdk_login_verify_dialog_cancel))
                .setHorizontalButtonLayout(true)
                .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                    override fun onSureClick() {
                        accessAccessPage?.let {
                            AccountAnalytics.userClick(it.elementName("hold"))
                        }

                        // Clearing the page after a button click keeps the dismiss listener from
                        // also reporting key_back for the same dialog.
                        accessAccessPage = null
                    }

                    override fun onCancelClick() {
                        accessAccessPage?.let {
                            AccountAnalytics.userClick(it.elementName("back"))
                        }

                        // Set before replaying back, so this fragment's onKeyDown returns false
                        // and the replayed key is not caught by the dialog again.
                        this@AccountSdkSmsVerifyFragment.isAskedConfirmDialog = true
                        // The second argument tells the view model whether the back came from a
                        // real key press or from an opened dialog without an event.
                        mViewModel.statisticBackEvent(activity, event != null)
                        // 按键返回时沿用原事件，否则构造返回键事件
                        activity.onKeyDown(KeyEvent.KEYCODE_BACK, event
                                ?: KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

                        accessAccessPage = null
                    }

                    override fun onOtherClick() {
                    }
                }).create()

        dialog.setOnDismissListener {
            accessAccessPage?.let { AccountAnalytics.userClick(it.elementName("key_back")) }
            accessAccessPage = null
        }

        dialog.show()
    }

    /**
     * Does nothing without an attached activity or when canNetWording fails; otherwise it sends
     * the current text and lets the captcha flow show or hide the keyboard on the input field.
     */
    private fun startVerify(byClick: Boolean) {
        (activity as BaseAccountSdkActivity?)?.let {
            if (AccountSdkLoginUtil.canNetWording(it, true)) {
                mViewModel.startVerify(
                        it, etInputCode?.text!!.toString(),
                        byClick, object : AccountSdkCaptchaUtil.OnKeyboardCallback {
                    override fun showKeyboard() {
                        showKeyboard(etInputCode)
                    }

                    override fun hideKeyboard() {
                        hideKeyboard(etInputCode)
                    }
                })
            }
        }
    }

    /**
     * Needs initInputCode to have run, or the non-null assertion throws.
     */
    override fun getCurrentFocus(): EditText {
        return etInputCode!!
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login_get_sms -> startVerify(true)
            R.id.tv_login_voice_code -> {
                // The timer is cancelled and the input cleared before the voice-code request, so
                // the screen does not show the old countdown or code.
                mViewModel.cancelTimer()
                etInputCode?.setText("")
                activity?.let {
                    mViewModel.requestVoiceVerifyCode(it as BaseAccountSdkActivity)
                }
            }
            // Only reachable after the countdown ends, since the observer keeps this view
            // unclickable while the timer runs.
            R.id.tv_remain_time -> {
                mViewModel.requestSmsVerifyCode(activity as BaseAccountSdkActivity)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the parent fragment when there is one, otherwise to the activity, so screens
        // in the same scope share the same login state.
        mViewModel =
            ViewModelProvider(
                parentFragment ?: requireActivity()
            ).get(AccountSdkSmsViewModel::class.java)

        if (contentView == null) {
            contentView = inflater.inflate(
                R.layout.accountsdk_ad_login_screen_sms_verify_fragment,
                container,
                false
            )
        }
        return contentView!!
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes back only while the timer is ticking and the user has not already confirmed
            // leaving; otherwise it returns false.
            if (mViewModel.isOnTick && !isAskedConfirmDialog) {
                showLoginBaseDialog(requireActivity(), event)
                return true
            }
        }
        return false
    }

    override fun onResume() {
        // Requests the keyboard only on the first resume, before calling super.onResume.
        if (firstOnResumed) {
            mShowKeyboard = true
            firstOnResumed = false
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewModel.viewType = 2

        isAskedConfirmDialog = false

        btnStartVerify = view.requireViewById(R.id.btn_login_get_sms)
        val tvVoiceCode = view.findViewById<TextView>(R.id.tv_login_voice_code)
        tvLoginTime = view.requireViewById(R.id.tv_remain_time)

        // An empty title or a transparent colour means the layout's own value is kept.
        mViewModel.adLoginSession?.let { session ->
            if (session.btnTitle.isNotEmpty()) {
                btnStartVerify.text = session.btnTitle
            }

            if (session.btnTextColor != Color.TRANSPARENT) {
                btnStartVerify.setTextColor(session.btnTextColor)
            }

            if (session.otherBtnTextColor != Color.TRANSPARENT) {
                tvVoiceCode!!.setTextColor(session.otherBtnTextColor)
            }

            session.btnBackgroundDrawable?.let {
                btnStartVerify.background = it
            }
        }

        // On the first creation etInputCode is still null, giving 0 and a disabled button; on a
        // recreated view it reflects the text already typed.
        btnStartVerify.updateUI((etInputCode?.text?.length ?: 0) >= 6)

        tvVoiceCode!!.visibility = if (mViewModel.isShowVoiceCode()) View.VISIBLE else View.GONE
        tvVoiceCode!!.setOnClickListener(this)
        tvLoginTime.setOnClickListener(this)

        observeTimer()
        // Every view creation starts a new 60 second countdown, after the observers are in place.
        mViewModel.startTimer(60L)

        initInputCode(view)
        // Applied after the session styling, so a non-zero argument title overrides
        // session.btnTitle.
        arguments?.getInt(TEXT_BTN_TITLE)?.let {
            if (it != 0)
                btnStartVerify.text = getString(it)
        }
        btnStartVerify.setOnClickListener(this)

        mViewModel.errorLiveData.observe(viewLifecycleOwner, {
            // Empty error strings are ignored; any other error is passed to loginErrorAction with
            // the hosting activity.
            if (it.isNotEmpty()) {
                mViewModel.loginErrorAction(requireActivity() as BaseAccountSdkActivity, it)
            }
        })
    }
}
