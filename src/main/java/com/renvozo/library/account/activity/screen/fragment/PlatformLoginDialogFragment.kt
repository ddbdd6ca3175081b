/*
 * Builds a half-screen login page that shows login choices through the view model's adapter, a row
 * of other platforms that can be expanded, and child fragments for email subscription and rule
 * agreement. newFragment puts the LoginSession into the arguments bundle. onViewCreated hands the
 * inherited loginSession to both the delegate and the statistics call. The back key and the title
 * close button both try fragmentTransaction.goBack() first when canShowOthers allows it.
 * Statistics are sent when the view is created and again when the fragment is destroyed.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.viewmodel.AccountPlatformLoginViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkPlatformLoginDialogFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.LoginSession

class PlatformLoginDialogFragment :
    BaseBindingAccountLoginFragment<AccountsdkPlatformLoginDialogFragmentBinding, AccountPlatformLoginViewModel>(),
    OnKeyDownHandler {

    companion object {

        /**
         * 创建 PlatformLoginDialogFragment
         * @param loginSession LoginSession
         *
         * @return PlatformLoginDialogFragment
         */
        @JvmStatic
        fun newFragment(loginSession: LoginSession): PlatformLoginDialogFragment {
            // The session goes in the arguments bundle so that it is kept when the system
            // re-creates the fragment.
            return PlatformLoginDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("login_session", loginSession)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_platform_login_dialog_fragment
    }

    /**
     * Tells the base class which view model type to build for loginViewModel.
     */
    override val loginViewModelClass: Class<AccountPlatformLoginViewModel>
        get() = AccountPlatformLoginViewModel::class.java

    /**
     * The statistics call comes before super.onDestroy(), so it runs while the fragment is still
     * attached to its activity.
     */
    override fun onDestroy() {
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "2",
            "2",
            "C2A2L8"
        )
        super.onDestroy()
    }

    /**
     * keyCode and event are not read. The method returns true only when a fragment transaction
     * exists and canShowOthers approves going back. Otherwise it returns false and the caller
     * handles the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountAnalytics.userClickInHalfScreen(
            ScreenName.PLATFORM,
            "key_back",
            accountSdkRuleViewModel.isAgreed()
        )
        // When fragmentTransaction is null, apply is skipped and the method falls through to
        // return false.
        fragmentTransaction?.apply {
            if (canShowOthers(this@PlatformLoginDialogFragment)) {
                goBack()
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the first page there is nothing to go back to, so the back arrow is swapped for a
        // close icon.
        if (accessPage.isFirstPage()) {
            dataBinding.titleView.setBackImageResource(AccountSdkUiManager.getTopBarCloseResId())
        }
        loginViewModel.sceneType = SceneType.HALF_SCREEN
        // Unlike onKeyDown, this path does not hand control back to a caller. If going back is not
        // possible, it finishes the activity.
        dataBinding.titleView.setOnCloseListener {
            AccountAnalytics.userClickInHalfScreen(
                ScreenName.PLATFORM,
                "back",
                accountSdkRuleViewModel.isAgreed()
            )
            fragmentTransaction?.apply {
                if (canShowOthers(this@PlatformLoginDialogFragment)) {
                    goBack()
                    return@setOnCloseListener
                }
            }
            finishActivity()
        }
        // The help button is added only when the UI manager enables the FAQ icon. It passes
        // pageTag(), which is 2 here, to the help center.
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.titleView.setRightButton(AccountSdkUiManager.getTopHelpIconResId()) { view ->
                AccountAnalytics.userClickInHalfScreen(
                    ScreenName.PLATFORM,
                    "help",
                    accountSdkRuleViewModel.isAgreed()
                )
                AccountSdkHelpCenterActivity.start(
                    view.context,
                    pageTag()
                )
            }
        }

        // The same delegate instance fills the otherPlatforms view and is then passed to the
        // adapter, so both lists work from one object.
        val delegate =
            PlatformLoginDelegate(
                requireActivity(),
                this,
                dataBinding.clyOtherPlatform.otherPlatforms,
                accountSdkRuleViewModel,
                loginSession
            )

        delegate.initData(
            3,
            null
        )

        // 展开其他登录方式
        dataBinding.clyOtherPlatform.llyExpand.setOnClickListener {
            // Expanding only goes one way: the expand row hides itself, and nothing in this file
            // shows it again.
            dataBinding.clyOtherPlatform.otherPlatforms.visibility = View.VISIBLE
            dataBinding.clyOtherPlatform.llyExpand.visibility = View.GONE
        }

        // isEmpty is read after initData. When there are no other platforms, the whole container
        // is hidden, including the expand row.
        if (delegate.isEmpty) {
            dataBinding.clyOtherPlatform.root.visibility = View.GONE
        }
        // The host activity must be a BaseAccountSdkActivity, or this cast throws.
        dataBinding.recyclerView.adapter = loginViewModel.getAdapter(
            activity as BaseAccountSdkActivity,
            delegate
        )
        // replace keeps each container to one child when the view is created again.
        // commitAllowingStateLoss still commits after state has been saved, but the transaction
        // may then be missing after a restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commitAllowingStateLoss()

        // The page visit is recorded together with the agreement state at the moment the view is
        // built.
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))
        AccountStatisApi.accessPageStatics(
            activity,
            SceneType.HALF_SCREEN,
            "2",
            null,
            "C2A1L0",
            null,
            loginSession.getReason(),
            loginSession.getCondition()
        )
    }

    override fun pageTag(): Int {
        return 2
    }
}
