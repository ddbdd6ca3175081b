/*
 * Shows a full-screen third-party login page. initView reports the page view, wires the back and
 * optional help buttons, and builds a PlatformLoginDelegate over the collapsible other-platform
 * area, limited by MAX_COUNT. The view model then builds the RecyclerView adapter from that same
 * delegate. The adapter's item count, together with whether the delegate is empty, decides where
 * the slogan is anchored. Finally the email-subscribe and agreement fragments are attached.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.viewmodel.AccountPlatformLoginViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkPlatformLoginActivityBinding
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView

class AccountSdkPlatformLoginActivity :
    BaseAccountLoginActivity<AccountsdkPlatformLoginActivityBinding, AccountPlatformLoginViewModel>() {
    companion object {

        /**
         * Passed to the delegate's initData and compared with the adapter's item count to choose
         * the slogan layout.
         */
        const val MAX_COUNT = 3

        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkPlatformLoginActivity::class.java)
            intent.putExtra("login_session", loginSession)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override val accountSloganView: AccountSloganView
        get() = dataBinding.accountSloganView

    override fun exitPage(): Int = 0

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    override fun getLayoutId(): Int = R.layout.accountsdk_platform_login_activity

    override fun initView(loginSession: LoginSession) {
        applyBottomMaskBackground(dataBinding.vBottomMask)
        // The page-view statistics carry the session's reason and condition.
        AccountStatisApi.accessPageStatics(
            this,
            SceneType.FULL_SCREEN,
            "2",
            null,
            "C2A1L0",
            null,
            loginSession.reason,
            loginSession.condition
        )
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountStatisApi.requestStatics(this@AccountSdkPlatformLoginActivity, SceneType.FULL_SCREEN, "2", "2", "C2A2L8")
            AccountAnalytics.userClickInFullScreen(
                ScreenName.PLATFORM,
                "back",
                accountSdkRuleViewModel.isAgreed()
            )
            finish()
        }

        // The help button is wired only when the UI manager enables the FAQ icon. The help screen
        // receives this page's tag, which is 2.
        if (AccountSdkUiManager.isShowFAQIcon()) {
            dataBinding.accountsdkLoginTopBar.setOnRightBtnClickListener(AccountSdkUiManager.getTopHelpIconResId()) {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.PLATFORM,
                    "help",
                    accountSdkRuleViewModel.isAgreed()
                )
                AccountSdkHelpCenterActivity.start(this, pageTag())
            }
        }
        // The other-platform include must be present in the layout, since each !! access throws if
        // that binding field is null.
        val platformLoginDelegate = PlatformLoginDelegate(
            this,
            null,
            dataBinding.clyOtherPlatform!!.otherPlatforms,
            accountSdkRuleViewModel,
            loginSession
        )
        platformLoginDelegate.initData(MAX_COUNT, null)
        // Expanding is one-way: it reveals the platform list and hides the expand row, and nothing
        // here reverses it.
        dataBinding.clyOtherPlatform!!.llyExpand.setOnClickListener {
            dataBinding.clyOtherPlatform!!.otherPlatforms.visibility = View.VISIBLE
            dataBinding.clyOtherPlatform!!.llyExpand.visibility = View.GONE
        }
        // With no other platforms, the whole area is hidden.
        if (platformLoginDelegate.isEmpty()) {
            dataBinding.clyOtherPlatform!!.root.visibility = View.GONE
        }
        val adapter = loginViewModel.getAdapter(this, platformLoginDelegate)
        dataBinding.recyclerView.adapter = adapter
        // The slogan is re-anchored only when exactly MAX_COUNT items are shown and other
        // platforms exist. Its bottom then attaches to the top of the bottom content, with a
        // dimension-resource top margin. With 2 items, for example, the layout default stays.
        if (adapter.itemCount == MAX_COUNT && !platformLoginDelegate.isEmpty()) {
            val layoutParams = dataBinding.accountSloganView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.account_sdk_20_dp)
            layoutParams.bottomToTop = dataBinding.clBottomContent.id
            dataBinding.accountSloganView.layoutParams = layoutParams
        }
        AccountAnalytics.accessPage(
            accessPage.agreePolicy(
                accountSdkRuleViewModel.isAgreed()
            )
        )
        // Both fragments are replaced in one transaction; commitAllowingStateLoss tolerates an
        // already-saved state.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // As on the SSO screen, super runs before reporting. The code and label match the top-bar
        // back handler.
        super.onBackPressed()
        AccountStatisApi.requestStatics(this, SceneType.FULL_SCREEN, "2", "2", "C2A2L8")
        AccountAnalytics.userClickInFullScreen(
            ScreenName.PLATFORM,
            "back",
            accountSdkRuleViewModel.isAgreed()
        )
    }

    override fun pageTag(): Int = 2

    override fun getLoginViewModelClass(): Class<AccountPlatformLoginViewModel> {
        return AccountPlatformLoginViewModel::class.java
    }

}
