/*
 * Runs a half-screen phone-binding flow that swaps an SMS input step and an SMS verify step as
 * child fragments in the fragment_content container. A custom view-model factory turns any request
 * for AccountSdkSmsViewModel into an AccountSdkSmsBindViewModel. That view model holds the bind
 * mode, the shared click listener and two LiveData streams, and those streams drive
 * toggleFragment. The back key and title-bar clicks follow the same order. The current child
 * fragment gets the event first, then the verify step falls back to the input step, and only after
 * that does goBack run, with a result that depends on the bind mode.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R as AccountResources
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsBindViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkKeyboardManager
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.AccountUIClient
import com.renvozo.library.account.widget.AccountHalfScreenTitleView

class NormalBindPhoneDialogFragment : AccountSdkBaseFragment(), OnKeyDownHandler {
    private lateinit var titleBar: AccountHalfScreenTitleView
    private lateinit var viewModel: AccountSdkSmsBindViewModel

    /**
     * A request for AccountSdkSmsViewModel builds the bind subclass from the application, and
     * every other class goes to the standard AndroidViewModelFactory. The cast in onViewCreated
     * only works because of this branch.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == AccountSdkSmsViewModel::class.java) {
                    return AccountSdkSmsBindViewModel(requireActivity().application) as T
                } else {
                    return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(modelClass)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only sent on first creation, so the view statistic is not repeated when the fragment is
        // recreated from saved state.
        if (savedInstanceState == null) {
            AccountStatisApi.requestStatics(activity, SceneType.HALF_SCREEN, "12", "1", "C12A1L1")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AccountResources.layout.accountsdk_login_bind_dialog_fragment, container, false)
    }

    /**
     * If onBackAction handles the back key, the method stops here. Any other key, or a back key it
     * did not handle, records the exit statistic and runs goBack with keyEvent true. The method
     * returns true on every path, so the key is always consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackAction(keyCode, event)) {
            return true
        }
        AccountStatisApi.requestStatics(activity, SceneType.HALF_SCREEN, "12", "2", "C12A2L1S6")
        goBack(true)
        return true
    }

    /**
     * Nothing happens when fragmentTransaction is null. CANCEL_AND_BIND goes back to another
     * fragment when canShowOthers allows it, and otherwise cancels binding. IGNORE_AND_BIND goes
     * back only for key events, so a title-bar click (keyEvent false) always skips binding. Every
     * other mode finishes the activity.
     */
    private fun goBack(keyEvent: Boolean) {
        val fragmentTransaction = fragmentTransaction
        if (fragmentTransaction != null) when (viewModel.bindUIMode) {
            BindUIMode.CANCEL_AND_BIND -> {
                if (fragmentTransaction.canShowOthers(this)) {
                    fragmentTransaction.goBack()
                    return
                }
                val requireActivity = requireActivity()
                viewModel.cancelBindPhone(requireActivity, false)
            }
            BindUIMode.IGNORE_AND_BIND -> {
                if (keyEvent && fragmentTransaction.canShowOthers(this)) {
                    fragmentTransaction.goBack()
                    return
                }
                val requireActivity = requireActivity()
                // The host activity must be a BaseAccountSdkActivity here, or this cast throws.
                viewModel.skipBindPhone(requireActivity as BaseAccountSdkActivity)
            }
            else -> finishActivity()
        }
    }

    /**
     * Returns true when the child in fragment_content consumes the key, or when that child is the
     * verify step, which is then replaced by a new input step. A null event, as sent by title-bar
     * clicks, is replaced with a synthesized ACTION_DOWN event because the handler needs a
     * non-null event.
     */
    private fun onBackAction(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment: Fragment? = childFragmentManager.findFragmentById(AccountResources.id.fragment_content)
        if (fragment is OnKeyDownHandler) {
            if (fragment.onKeyDown(keyCode, event ?: KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
                return true
            }
        }
        if (fragment is NewAccountSdkSmsVerifyFragment) {
            toggleFragment(null)
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asking for the base class sends the request through the factory above, so the result is
        // the bind subclass.
        viewModel = ViewModelProvider(this).get(AccountSdkSmsViewModel::class.java) as AccountSdkSmsBindViewModel
        viewModel.sceneType = SceneType.HALF_SCREEN
        viewModel.init(requireActivity(), null)
        titleBar = view.requireViewById(AccountResources.id.title_bar)
        // Shared handler for the close / right buttons of the title bar
        val onClickListener: View.OnClickListener = View.OnClickListener {
            // This follows the same order as the key path. Only when neither the child nor the
            // verify-to-input fallback handles the click does it close the keyboard, log a
            // mode-specific statistic and call goBack(false).
            if (onBackAction(KeyEvent.KEYCODE_BACK, null)) {
                return@OnClickListener
            }
            AccountSdkKeyboardManager.closeKeyboard(requireActivity())
            if (viewModel.bindUIMode == BindUIMode.CANCEL_AND_BIND) {
                AccountStatisApi.requestStatics(activity, SceneType.HALF_SCREEN, "12", "2", "C12A2L1S3")
            } else {
                AccountStatisApi.requestStatics(activity, SceneType.HALF_SCREEN, "12", "2", "C12A2L1S4")
            }
            goBack(false)
        }
        // The same handler is also exposed through the view model, so both title-bar buttons and
        // any view-model user trigger one close path.
        viewModel.onClickListener = onClickListener
        titleBar.setOnCloseListener(onClickListener)
        titleBar.setOnRightBtnClickListener(onClickListener)
        // Logs the page-access event for the current mode. Modes not listed here log nothing.
        when (viewModel.bindUIMode) {
            BindUIMode.CANCEL_AND_BIND, BindUIMode.IGNORE_AND_BIND -> AccountAnalytics.accessPage(AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.SMS_BIND))
            BindUIMode.UNBIND_PHONE -> AccountAnalytics.accessPage(AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.SMS_UNBIND))
            BindUIMode.VERIFY_BIND_PHONE -> AccountAnalytics.accessPage(AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.SMS_VERIFY_PHONE))
            BindUIMode.CHANGE_PHONE -> AccountAnalytics.accessPage(AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.SMS_CHANGE_PHONE))
            else -> {
            }
        }
        // Both observers are tied to the view lifecycle. Verify data moves the flow to the verify
        // step, and a bind failure returns it to the input step; the failure's Int value is
        // ignored.
        viewModel.verifyPhoneDataBeanLiveData
                .observe(getViewLifecycleOwner()) { showVerifyFragment(this, it) }
        viewModel.bindFailLiveData
                .observe(getViewLifecycleOwner()) { showInputFragment(this, it) }
        // The flow always opens on the input step, including after recreation, because the call
        // replaces whatever the container holds.
        toggleFragment(null)
    }

    /**
     * Passing null selects the input step, and a non-null bean selects the verify step. Each call
     * replaces the child in fragment_content. commitAllowingStateLoss lets the swap run even after
     * state has been saved, but then the swap may be missing when the state is restored.
     */
    private fun toggleFragment(accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean?) {
        if (accountSdkVerifyPhoneDataBean == null) {
            viewModel.showKeyboard = true
            val newAccountSdkSmsInputFragment: NewAccountSdkSmsInputFragment = NewAccountSdkSmsInputFragment.newInstance()
            // In IGNORE_AND_BIND, the input step hides the first image button and shows the right
            // one as a close icon. The verify branch below reverses this as VISIBLE/GONE.
            if (viewModel.bindUIMode == BindUIMode.IGNORE_AND_BIND) {
                titleBar.setImageButtonVisibility(View.GONE, View.VISIBLE)
                titleBar.setRightImageResource(AccountSdkUiManager.getTopBarCloseResId())
            }
            val uiClient: AccountUIClient? = MTAccount.getAccountUiClient()
            // A subtitle resource id of 0 means none is configured, and a missing UI client is
            // treated the same way. Both cases clear the subtitle.
            if (uiClient != null && uiClient.dialogBindSubTitle != 0) {
                titleBar.setSubTitle(getString(uiClient.dialogBindSubTitle))
            } else {
                titleBar.setSubTitle("")
            }
            childFragmentManager.beginTransaction().replace(AccountResources.id.fragment_content, newAccountSdkSmsInputFragment).commitAllowingStateLoss()
        } else {
            if (viewModel.bindUIMode == BindUIMode.IGNORE_AND_BIND) {
                titleBar.setImageButtonVisibility(View.VISIBLE, View.GONE)
            }
            // The subtitle is formatted with the bean's phoneCC and phoneEncode values, in that
            // order.
            titleBar.setSubTitle(getString(AccountResources.string.accoun_verification_code_sent_via_sms, accountSdkVerifyPhoneDataBean.phoneCC, accountSdkVerifyPhoneDataBean.phoneEncode))
            val fragment = NewAccountSdkSmsVerifyFragment.newInstance(AccountResources.string.accountsdk_login_submit)
            AccountStatisApi.requestStatics(activity
                    , SceneType.HALF_SCREEN, "4", "1", "C12A1L2")
            childFragmentManager.beginTransaction().replace(AccountResources.id.fragment_content, fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * The fragment is passed in explicitly, and both helpers simply delegate to toggleFragment
         * with the matching argument.
         */
        private fun showVerifyFragment(dialogFragment: NormalBindPhoneDialogFragment, accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean?) {
            dialogFragment.toggleFragment(accountSdkVerifyPhoneDataBean)
        }

        private fun showInputFragment(dialogFragment: NormalBindPhoneDialogFragment, integer: Int?) {
            dialogFragment.toggleFragment(null)
        }
    }
}
