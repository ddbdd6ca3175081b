/*
 * Runs SMS login as one screen whose single container switches between a phone-input fragment and
 * a code-verify fragment. The view model's verify-phone data moves the screen to verification, and
 * a bind failure or a back action moves it back to input. Hardware back and the top-bar back
 * button both go through onBackAction, which lets the visible fragment consume the event before
 * analytics are sent. After that, onBackPressed either finishes the activity from the input step
 * or returns from verification to input. On a first-page entry, the background media, slogan and
 * close icon appear only while the input step is shown.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.screen.fragment.OnKeyDownHandler
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsActivityBinding
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView

class AccountSdkLoginSmsActivity :
    BaseAccountLoginActivity<AccountsdkLoginSmsActivityBinding, AccountSdkSmsViewModel>() {

    companion object {

        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginSmsActivity::class.java)
            intent.putExtra("login_session", loginSession)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.accountsdk_login_sms_activity

    override fun pageTag(): Int {
        return 4
    }

    override fun getLoginViewModelClass(): Class<AccountSdkSmsViewModel> = AccountSdkSmsViewModel::class.java

    /**
     * When the AccountSdkSmsViewModel class is requested, this factory builds
     * AccountSdkSmsLoginViewModel in its place, and every other class is passed through unchanged.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.AndroidViewModelFactory(application) {
            // The SMS view model is created as its login-specific subclass.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("NAME_SHADOWING")
                val modelClass = if (modelClass == AccountSdkSmsViewModel::class.java)
                    AccountSdkSmsLoginViewModel::class.java
                else
                    modelClass
                // AndroidViewModelFactory builds the chosen class, so that class must have a
                // constructor it can use. The cast back to T relies on the substituted class being
                // usable as the requested type.
                return super.create(modelClass) as T
            }
        }

    override fun initView(loginSession: LoginSession) {
        val vBottomMask = dataBinding.vBottomMask
        applyBottomMaskBackground(vBottomMask)
        if (!accessPage.isFirstPage()) {
            dataBinding.accountsdkLoginTopBar.setTitle(R.string.account_title_sms_login)
        }
        // The view model is set up with the session before any of its LiveData is observed, so the
        // observers below see an initialised model.
        loginViewModel.init(this, loginSession)
        loginViewModel.accountSdkRuleViewModel = accountSdkRuleViewModel
        loginViewModel.showKeyboard = false
        // Each verify-phone value that arrives switches the container to the verify fragment and
        // adds a back-stack entry for it.
        loginViewModel.verifyPhoneDataBeanLiveData.observe(this) {
            toggleFragment(it)
        }
        // A bind failure takes the user back to phone input, whatever step is showing.
        loginViewModel.bindFailLiveData.observe(this) { toggleFragment(null) }
        AccountStatisApi.accessPageStatics(
            this,
            "4",
            loginSession.fromScene,
            "C4A1L1"
        )

        // The top-bar back button reuses the hardware-back path with a null event, so fragment
        // handling and analytics stay the same for both.
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            if (!onBackAction(KeyEvent.KEYCODE_BACK, null)) {
                onBackPressed()
            }
        }
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.accountsdkLoginTopBar.setOnRightBtnClickListener(AccountSdkUiManager.getTopHelpIconResId()) {
                // The help click is reported for whichever step is visible, and only the input
                // step also reports the agreement state.
                if (smsInputFragmentShowing()) {
                    AccountAnalytics.userClickInFullScreen(
                        ScreenName.SMS,
                        "help",
                        accountSdkRuleViewModel.isAgreed()
                    )
                } else {
                    AccountAnalytics.userClickInFullScreen(
                        ScreenName.SMS_VERIFY,
                        "help"
                    )
                }

                // If the view model has no phone extra, the help centre opens with area code "86"
                // and an empty phone number.
                AccountSdkHelpCenterActivity.start(
                    this@AccountSdkLoginSmsActivity,
                    pageTag(),
                    loginViewModel.phoneExtra?.areaCode ?: "86",
                    loginViewModel.phoneExtra?.phoneNumber ?: ""
                )
            }
        }

        // The input fragment is put in the container at the end of setup, after the observers are
        // registered.
        toggleFragment(null)
        AccountAnalytics.accessPage(
            accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed())
        )
    }

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    /**
     * Returns false when the container is empty or holds the verify fragment.
     */
    private fun smsInputFragmentShowing(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_content)
        return fragment is NewAccountSdkSmsInputFragment
    }

    /**
     * From the input step this leaves the screen. From the verify step it swaps the input fragment
     * back in, and the input step's own back press then finishes the activity.
     */
    override fun onBackPressed() {
        if (smsInputFragmentShowing()) {
            super.onBackPressed()
        } else {
            toggleFragment(null)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!onBackAction(keyCode, event)) {
                onBackPressed()
            }
            // A back key is always reported as handled so that the superclass does not run its own
            // back handling as well.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Lets the current fragment consume the back action first; otherwise reports it and returns false.
     */
    private fun onBackAction(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_content)
        // The top-bar path has no event, so a synthetic ACTION_DOWN event is made to give the
        // fragment's handler a non-null event.
        if (fragment is OnKeyDownHandler && fragment.onKeyDown(keyCode, event ?: KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            return true
        }
        var label = "back"
        // A real key event with a non-zero down time is labelled "key_back". A top-bar click
        // passes null and keeps the label "back".
        if (event != null && event.downTime != 0L) {
            label = "key_back"
        }
        if (smsInputFragmentShowing()) {
            AccountStatisApi.requestStatics(
                this,
                SceneType.FULL_SCREEN,
                "4",
                "2",
                "C4A2L1S5"
            )
            AccountAnalytics.userClickInFullScreen(
                ScreenName.SMS,
                label,
                accountSdkRuleViewModel.isAgreed()
            )
        } else {
            if (!smsInputFragmentShowing()) {
                // Before leaving verification on a first-page entry, the background, slogan and
                // close icon are restored.
                if (accessPage.isFirstPage()) {
                    dataBinding.bgMediaView.visibility = View.VISIBLE
                    dataBinding.accountSloganView.visibility = View.VISIBLE
                    dataBinding.accountsdkLoginTopBar.setLeftImageResource(AccountSdkUiManager.getTopBarCloseResId())
                }
            }
            AccountAnalytics.userClickInFullScreen(ScreenName.SMS_VERIFY, label)
        }
        // Returning false tells both callers to go on to onBackPressed.
        return false
    }

    /**
     * A null bean shows phone input and a non-null bean shows code verification, and both cases
     * replace the fragment_content container.
     */
    private fun toggleFragment(accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean?) {
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        if (accountSdkVerifyPhoneDataBean == null) {
            // Popping the stack removes the verify entry added in the other branch, so repeated
            // round trips do not pile up back-stack entries.
            supportFragmentManager.popBackStack()
            transaction.replace(R.id.fragment_content, NewAccountSdkSmsInputFragment.newInstance())
            if (accessPage.isFirstPage()) {
                dataBinding.bgMediaView.visibility = View.VISIBLE
                dataBinding.accountSloganView.visibility = View.VISIBLE
                dataBinding.accountsdkLoginTopBar.setLeftImageResource(AccountSdkUiManager.getTopBarCloseResId())
            }

            // When showCanGoBackIcon() is false, the go-back icon is hidden on the input step and
            // shown again on the verify step.
            if (!showCanGoBackIcon()) {
                dataBinding.accountsdkLoginTopBar.hideGoBackIcon()
            }
        } else {

            if (accessPage.isFirstPage()) {
                dataBinding.bgMediaView.visibility = View.GONE
                dataBinding.accountSloganView.visibility = View.GONE
                dataBinding.accountsdkLoginTopBar.setLeftImageResource(AccountSdkUiManager.getTopBarBackIconResId())
            }

            if (!showCanGoBackIcon()) {
                dataBinding.accountsdkLoginTopBar.showGoBackIcon()
            }
            // Any earlier error message is cleared before the verify fragment appears.
            loginViewModel.errorLiveData.value = ""
            val accountSdkSmsVerifyFragment = NewAccountSdkSmsVerifyFragment.newInstance()
            AccountAnalytics.accessPage(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SMS_VERIFY))
            AccountStatisApi.accessPageStatics(
                this,
                "4",
                loginSession.fromScene,
                "C4A1L2"
            )
            transaction.replace(R.id.fragment_content, accountSdkSmsVerifyFragment)
            // This back-stack entry is the one popped when returning to input.
            transaction.addToBackStack(null)
        }
        // The switch can be triggered from LiveData callbacks, and committing with state loss
        // avoids an exception if the activity state has already been saved.
        transaction.commitAllowingStateLoss()
    }
}
