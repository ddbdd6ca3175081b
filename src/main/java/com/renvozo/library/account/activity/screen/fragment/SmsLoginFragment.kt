/*
 * Runs the half-screen SMS login page by swapping two children in R.id.fragment_content: a
 * phone-input fragment and a verify-code fragment. onViewCreated wires the view model, the close
 * and help buttons, the analytics calls and the LiveData observers, then shows the input child. A
 * verify-phone bean from the view model switches to the verify child, and a bind failure switches
 * back to input. Back first goes to the current child, then steps from verify to input, and only
 * from input does it leave through the fragment transaction or finish the activity.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.LoginSession

/**
 * 账号登录短信登录入口
 */
internal class SmsLoginFragment :
    BaseBindingAccountLoginFragment<AccountsdkLoginSmsFragmentBinding, AccountSdkSmsViewModel>(),
    OnKeyDownHandler {

    companion object {
        /**
         * 构建实例
         */
        @JvmStatic
        fun newInstance(loginSession: LoginSession): SmsLoginFragment {
            // The session goes into arguments under "login_session", so it is kept when the
            // framework recreates the fragment.
            return SmsLoginFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("login_session", loginSession)
                }
            }
        }
    }

    /**
     * This is true only when the current child is the input fragment, and false when the container
     * holds the verify fragment or nothing.
     */
    private val smsInputFragmentShowing
        get() = (childFragmentManager.findFragmentById(R.id.fragment_content) is NewAccountSdkSmsInputFragment)

    /**
     * A null fragmentTransaction, or one that cannot show another page, falls through to reporting
     * statistics, closing the keyboard and finishing the activity.
     */
    private fun onBack() {
        val transaction = fragmentTransaction
        if (transaction?.canShowOthers(this) == true) {
            transaction.goBack()
        } else {
            AccountStatisApi.requestStatics(
                activity, SceneType.HALF_SCREEN,
                "4", "2", "C4A2L1S3"
            )
            AccountSdkKeyboardManager.closeKeyboard(requireActivity())
            finishActivity()
        }
    }

    /**
     * Returns true when back was handled inside this page and false when the caller should leave
     * it through onBack.
     */
    private fun onBackAction(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_content)
        if (fragment is OnKeyDownHandler) {
            // The close button passes a null event, so a synthetic ACTION_DOWN event is built
            // because child handlers take a non-null event.
            if (fragment.onKeyDown(keyCode, keyEvent ?: KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
                return true
            }
        }

        // A null event, or one with downTime 0, is reported as "back" rather than as a hardware
        // "key_back".
        val clickType = if (keyEvent != null && keyEvent.downTime != 0L) {
            "key_back"
        } else {
            "back"
        }

        // On the input page, back only reports the click and returns false, which leaves the
        // decision to exit with the caller.
        if (smsInputFragmentShowing) {
            AccountAnalytics.userClickInHalfScreen(
                ScreenName.SMS,
                clickType,
                accountSdkRuleViewModel.isAgreed()
            )
            return false
        }

        AccountAnalytics.userClickInHalfScreen(
            ScreenName.SMS_VERIFY, clickType
        )
        // On the verify page, back returns to the input page instead of leaving.
        toggleFragment(null)
        return true
    }

    override val loginViewModelClass: Class<AccountSdkSmsViewModel>
        get() = AccountSdkSmsViewModel::class.java

    /**
     * When the fragment asks for AccountSdkSmsViewModel, this factory builds
     * AccountSdkSmsLoginViewModel instead. It passes every other class through unchanged.
     * requireActivity means it must only be read while the fragment is attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
        val application = requireActivity().application
        return object : ViewModelProvider.AndroidViewModelFactory(
            application
        ) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return super.create(
                    (if (modelClass == AccountSdkSmsViewModel::class.java) AccountSdkSmsLoginViewModel::class.java else modelClass) as Class<T>
                )
            }
        }
    }

    /**
     * The return is always true, so every key is consumed. A back key that onBackAction does not
     * handle, and any other key, both run onBack.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackAction(keyCode, event)) {
                return true
            }
        }
        onBack()
        return true
    }

    /**
     * The same tag is sent to the help center, and "4" appears in the statistics calls.
     */
    override fun pageTag(): Int {
        return 4
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.accountsdk_login_sms_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rule view model and the scene type are set before init, which runs with the
        // loginSession.
        loginViewModel.accountSdkRuleViewModel = accountSdkRuleViewModel
        loginViewModel.sceneType = SceneType.HALF_SCREEN
        loginViewModel.init(requireActivity(), loginSession)
        // The close button acts like back with no key event: it exits only when onBackAction does
        // not handle it.
        dataBinding.titleView.setOnCloseListener {
            if (!onBackAction(KeyEvent.KEYCODE_BACK, null)) {
                onBack()
            }
        }
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.titleView.setRightButton(AccountSdkUiManager.getTopHelpIconResId()) { v ->

                if (smsInputFragmentShowing) {
                    AccountAnalytics.userClickInHalfScreen(
                        ScreenName.SMS,
                        "help",
                        accountSdkRuleViewModel.isAgreed()
                    )
                } else {
                    AccountAnalytics.userClickInHalfScreen(
                        ScreenName.SMS_VERIFY,
                        "help"
                    )
                }

                AccountSdkHelpCenterActivity.start(
                    v.context, pageTag(),
                    loginViewModel.phoneExtra?.areaCode ?: "86",
                    loginViewModel.phoneExtra?.phoneNumber ?: ""
                )
            }
        }

        AccountStatisApi.accessHalfPageStatics(
            activity, "4", loginSession.fromScene,
            "C4A1L1"
        )
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // rather than when the fragment is.
        loginViewModel.verifyPhoneDataBeanLiveData.observe(viewLifecycleOwner, ::onVerifyPhoneData)
        loginViewModel.bindFailLiveData.observe(viewLifecycleOwner) { toggleFragment(null) }
        // The page always opens on the input child, whatever the view model holds.
        toggleFragment(null)
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))
    }

    /**
     * This is internal so that DispatchingCallback can call it with kind 0.
     */
    internal fun onVerifyPhoneData(bean: AccountSdkVerifyPhoneDataBean) {
        toggleFragment(bean)
    }

    /**
     * 切换页面
     */
    private fun toggleFragment(bean: AccountSdkVerifyPhoneDataBean?) {
        // A null bean shows the input page and a non-null bean shows the verify page. On the first
        // page, the top-left icon becomes a close icon for input and a back icon for verify.
        if (bean == null) {
            if (accessPage.isFirstPage()) {
                dataBinding.titleView.setBackImageResource(AccountSdkUiManager.getTopBarCloseResId())
            }
            val fragment = NewAccountSdkSmsInputFragment.newInstance()
            // replace drops the current child. commitAllowingStateLoss does not throw after state
            // is saved, but the swap may then be lost on restore.
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commitAllowingStateLoss()
        } else {
            if (accessPage.isFirstPage()) {
                dataBinding.titleView.setBackImageResource(AccountSdkUiManager.getTopBarBackIconResId())
            }
            AccountAnalytics.accessPage(AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.SMS_VERIFY))
            AccountStatisApi.accessHalfPageStatics(
                activity, "4", loginSession.fromScene, "C4A1L2"
            )
            // Clears any earlier error before the verify page appears.
            loginViewModel.errorLiveData.value = ""
            val fragment = NewAccountSdkSmsVerifyFragment.newInstance()
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commitAllowingStateLoss()
        }
    }
}
