/*
 * Shows the SMS code entry screen. It reads the phone data, scene type and ad styling from a view
 * model shared with its host, starts the countdown, and sends the code for verification once the
 * code view reports it is complete. The countdown LiveData drives the resend label, which becomes
 * clickable only after the value turns negative. While the countdown runs, the first back press
 * opens a quit confirmation dialog. Choosing back there sets isAskedConfirmDialog and replays the
 * back key to the activity, so that press is no longer intercepted here.
 */
package com.renvozo.library.account.activity.login.fragment

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.OnKeyDownHandler
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsVerifyFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountFragment
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import com.renvozo.library.account.widget.AccountVerifyCodeView

class NewAccountSdkSmsVerifyFragment() :
    BaseBindingAccountFragment<AccountsdkLoginSmsVerifyFragmentBinding>(), View.OnClickListener,
    OnKeyDownHandler {
    /**
     * Held so that a back press while the dialog is already showing does not open a second one.
     */
    private var accountSdkLoginVerifyDialog: AccountSdkLoginBaseDialog? = null

    /**
     * Scoped to the parent fragment when there is one, else to the activity, so the phone data,
     * timer and errors are shared with the hosting screen; being lazy, it must not be read before
     * the fragment is attached.
     */
    private val mViewModel by lazy {
        ViewModelProvider(parentFragment ?: requireActivity()).get(
            AccountSdkSmsViewModel::class.java
        )
    }

    /**
     * Set once the user confirms leaving in the dialog, after which onKeyDown lets back through
     * instead of asking again; reset in onViewCreated.
     */
    var isAskedConfirmDialog = false

    /**
     * Makes the keyboard request happen only on the first resume, not on every later return to
     * this fragment.
     */
    private var firstOnResumed = true

    /**
     * 观察计时器
     */
    private fun observeTimer() {
        // In the ad half-screen scene the countdown text takes the ad button color; 0 means no
        // color was given, so the layout default stays.
        if (mViewModel.sceneType == SceneType.AD_HALF_SCREEN) {
            val bgColor = mViewModel.adLoginSession?.btnBackgroundColor ?: 0
            if (bgColor != 0) {
                dataBinding.tvRemainTime.setTextColor(bgColor)
            }
        }
        val countDownTimerLiveData = mViewModel.countDownTimerLiveData
        // Non-negative values are remaining milliseconds shown as whole seconds, for example 59500
        // shows 59; a negative value ends the countdown and turns the label into a clickable
        // resend action handled in onClick.
        countDownTimerLiveData.observe(viewLifecycleOwner) { time ->
            if (time >= 0) {
                dataBinding.tvRemainTime
                    .text = resources.getString(
                    R.string.accountsdk_count_down_seconds,
                    time / 1000
                )
                dataBinding.tvRemainTime.isClickable = false
            } else {
                dataBinding.tvRemainTime
                    .text = resources.getString(
                    R.string.accountsdk_login_request_again
                )
                dataBinding.tvRemainTime.isClickable = true
            }
        }
        val clearVerifyCodeLiveData = mViewModel.clearVerifyCodeLiveData
        // Empties the code input each time the view model signals it.
        clearVerifyCodeLiveData.observe(viewLifecycleOwner) {
            dataBinding.accountVerifyCodeView.editText.setText("")
        }

    }

    private fun showLoginBaseDialog(activity: Activity, event: KeyEvent?) {
        // Skips building a new dialog while one is already showing.
        if (accountSdkLoginVerifyDialog == null || !accountSdkLoginVerifyDialog!!.isShowing) {
            val currentScreenName = mViewModel.getScreenName()
            // Set only on the SMS_VERIFY screen; each button and the dismiss handler log against
            // it and then null it, so only the first of them logs for one dialog.
            var currentPage: AccountAccessPage? = null
            if (currentScreenName == ScreenName.SMS_VERIFY) {
                currentPage = AccountAccessPage(
                    mViewModel.sceneType, currentScreenName
                ).currentPage(ScreenName.QUIT_SMS_ALERT)
                AccountAnalytics.accessPage(currentPage)
            }
            accountSdkLoginVerifyDialog = AccountSdkLoginBaseDialog.Builder(activity)
                .setCancelableOnTouch(false).setTitle(
                    activity.resources.getString(
                        R.string.accountsdk_login_dialog_title
                    )
                )
                .setContent(
                    activity.resources.getString(
                        R.string.accountsdk_login_verify_dialog_content
                    )
                )
                .setCancel(
                    activity.resources.getString(
                        R.string.accountsdk_back
                    )
                )
                .setSure(
                    activity.resources.getString(
                        R.string.accountsdk_login_verify_dialog_cancel
                    )
                )
                .setHorizontalButtonLayout(true).setItemClick(object :
                    AccountSdkLoginBaseDialog.OnDialogItemClick {
                    override fun onSureClick() {
                        currentPage?.also { AccountAnalytics.userClick(it.elementName("hold")) }
                        currentPage = null
                    }

                    override fun onCancelClick() {
                        currentPage?.also { AccountAnalytics.userClick(it.elementName("back")) }
                        currentPage = null
                        isAskedConfirmDialog = true
                        mViewModel.statisticBackEvent(activity, event != null)
                        // Replays back to the activity; since isAskedConfirmDialog is now true,
                        // this fragment's onKeyDown no longer intercepts it. Without an event, a
                        // synthetic action-down back key event is built.
                        activity.onKeyDown(KeyEvent.KEYCODE_BACK, event ?: KeyEvent(0, 4))
                    }

                    override fun onOtherClick() {}
                }).create()
            accountSdkLoginVerifyDialog?.setOnDismissListener {
                currentPage?.also { AccountAnalytics.userClick(it.elementName("key_back")) }
                currentPage = null
            }
            accountSdkLoginVerifyDialog?.show()
        }
    }

    private fun startVerify(verifyCode: String) {
        // Returns without verifying when the host is not a BaseAccountSdkActivity or canNetWording
        // reports false; its second argument says whether the scene is full screen.
        val activity = activity as? BaseAccountSdkActivity
        if (activity == null || !AccountSdkLoginUtil.canNetWording(
                activity, mViewModel.sceneType == SceneType.FULL_SCREEN
            )
        ) {
            return
        }
        // The callback lets the view model hide or show the keyboard on the code input while
        // verification runs.
        mViewModel.startVerify(activity, verifyCode, false, object :
            AccountSdkCaptchaUtil.OnKeyboardCallback {
            override fun hideKeyboard() {
                this@NewAccountSdkSmsVerifyFragment.hideKeyboard(dataBinding.accountVerifyCodeView.editText)
            }

            override fun showKeyboard() {
                this@NewAccountSdkSmsVerifyFragment.showKeyboard(dataBinding.accountVerifyCodeView.editText)
            }
        })
    }

    override fun getCurrentFocus(): EditText? {
        return dataBinding.accountVerifyCodeView.editText
    }

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_login_sms_verify_fragment
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login_voice_code -> {
                // Clears the typed code before asking for a voice code.
                dataBinding.accountVerifyCodeView.editText.setText("")
                if (activity != null) {
                    mViewModel.requestVoiceVerifyCode((activity as BaseAccountSdkActivity?)!!)
                }
            }
            R.id.tv_remain_time -> {
                // Reachable only after the countdown has ended, because observeTimer keeps the
                // label unclickable while it ticks.
                mViewModel.requestSmsVerifyCode(activity as BaseAccountSdkActivity)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Intercepts back only while the countdown is ticking and the user has not yet confirmed
        // leaving; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewModel.isOnTick && !isAskedConfirmDialog) {
            showLoginBaseDialog(requireActivity(), event)
            return true
        }
        return false
    }

    override fun onResume() {
        if (firstOnResumed) {
            firstOnResumed = false
            // Set before super.onResume, so it is already true when the base onResume runs.
            mShowKeyboard = true
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.viewType = 2
        // Reset so that a recreated view asks for confirmation again.
        isAskedConfirmDialog = false
        dataBinding.sceneType = mViewModel.sceneType
        dataBinding.areaCode = mViewModel.verifyPhoneDataBeanLiveData.value?.phoneCC
        dataBinding.phoneNumber =
            mViewModel.verifyPhoneDataBeanLiveData.value?.phoneEncode
        // True only when the shared view model is the login subclass.
        dataBinding.setLogin(mViewModel is AccountSdkSmsLoginViewModel)
        val adLoginSession = mViewModel.adLoginSession
        // 0 means no ad color was given, so the layout's own text color stays.
        if (adLoginSession != null && adLoginSession.otherBtnTextColor != 0) {
            dataBinding.tvLoginVoiceCode.setTextColor(
                adLoginSession.otherBtnTextColor
            )
        }
        dataBinding.tvLoginVoiceCode.visibility =
            if (mViewModel.isShowVoiceCode()) View.VISIBLE else View.GONE
        dataBinding.tvLoginVoiceCode.setOnClickListener(this)
        dataBinding.tvRemainTime.setOnClickListener(this)
        // Registers the countdown and clear-code observers, then starts the countdown with 60.
        observeTimer()
        mViewModel.startTimer(60L)
        dataBinding.accountVerifyCodeView.setOnVerifyCodeCompleteLister(object :
            AccountVerifyCodeView.OnVerifyCodeCompleteLister {
            override fun onComplete(verifyCode: String) {
                startVerify(verifyCode)
            }
        })
        // Shows the latest error message from the view model.
        mViewModel.errorLiveData.observe(viewLifecycleOwner) {
            dataBinding.tvErrorHint.text = it
        }
    }

    companion object {
        /**
         * Bundle key under which newInstance(text) stores its int.
         */
        private const val TEXT_BTN_TITLE = "text_btn_title"

        @JvmStatic
        fun newInstance(): NewAccountSdkSmsVerifyFragment {
            return NewAccountSdkSmsVerifyFragment()
        }

        @JvmStatic
        fun newInstance(text: Int): NewAccountSdkSmsVerifyFragment {
            // Same as the plain factory, but passes the int through arguments so it survives
            // recreation.
            val fragment = NewAccountSdkSmsVerifyFragment()
            val args = Bundle()
            args.putInt(TEXT_BTN_TITLE, text)
            fragment.arguments = args
            return fragment
        }
    }
}
