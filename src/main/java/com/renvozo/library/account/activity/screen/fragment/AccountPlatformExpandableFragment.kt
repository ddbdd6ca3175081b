/*
 * Shows the row of third-party login platforms behind a "more" button, and can open it at once
 * depending on config, scene and page. A PlatformLoginDelegate fills dataBinding.otherPlatforms
 * from a platform list built from MTAccount and the view model's page. The fragment itself only
 * decides visibility, sends statistics and handles the expand tap. The rule view model and the
 * delegate's host fragment both come from mainFragment, found by walking up the parent chain. The
 * LoginSession must be supplied through newInstance, under the same key read in onViewCreated.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountPlatformExpandableFragmentBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.fragment.BaseBindingAccountFragment
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.LoginSession

class AccountPlatformExpandableFragment :
    BaseBindingAccountFragment<AccountPlatformExpandableFragmentBinding>() {

    private val mRuleViewModel: AccountSdkRuleViewModel by lazy {
        resolveRuleViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.account_platform_expandable_fragment
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment was created without newInstance; the null is passed on to the
        // delegate as is.
        val session = arguments?.getParcelable<LoginSession>("login_session")
        val platformLoginDelegate = PlatformLoginDelegate(
            requireActivity(),
            mainFragment ?: this,
            dataBinding.otherPlatforms, mRuleViewModel, session
        )
        val filterPlatforms: List<AccountSdkPlatform> = getFilterPlatforms()
        // The list passed in comes from getFilterPlatforms, with the extra page-specific entries
        // added there.
        platformLoginDelegate.initData(0, filterPlatforms)
        dataBinding.llyExpand.setOnClickListener {
            statisticClick()
            val accountAccessPage =
                AccountAccessPage(mRuleViewModel.sceneType, mRuleViewModel.screenName)
                    .elementName("more")
                    .agreePolicy(mRuleViewModel.isAgreed())
            // A carrier name is attached only when an operator is known; otherwise the click is
            // logged without one.
            if (mRuleViewModel.currentOperator != null) {
                accountAccessPage.carrierName(MobileOperator.getStaticsOperatorName(mRuleViewModel.currentOperator))
            }
            AccountAnalytics.userClick(accountAccessPage)
            expandPlatformAreas()
        }
        if (mRuleViewModel.zhMode) {
            dataBinding.btnExpand.text =
                getString(R.string.accountsdk_other_login_way_zh)
        }

        // The next two flags decide visibility. For example, a HALF_SCREEN scene on page 4 abroad
        // with platform-first on sets both flags true. The view then stays visible and opens at
        // once. On page 3, the same setup hides the view.
        val expandBoundMobileNeedExpand = AccountSdkConfig.isPlatformFirst()
        val expandOnlyMobileNeedExpand =
            (mRuleViewModel.sceneType == SceneType.HALF_SCREEN
                    && mRuleViewModel.page == 4
                    && MTAccount.isAbroad()
                    )
        // An empty delegate hides the fragment whatever the config says.
        if (platformLoginDelegate.isEmpty) {
            view.visibility = View.GONE
        } else if (mRuleViewModel.sceneType == SceneType.HALF_SCREEN
            && expandBoundMobileNeedExpand
            && !expandOnlyMobileNeedExpand
        ) {
            view.visibility = View.GONE
        } else {
            // When the view is shown, it opens immediately if config asks to display platforms or
            // platform-first is on; otherwise it waits for the "more" tap.
            if (AccountSdkConfig.isDisplayPlatform() || expandBoundMobileNeedExpand) {
                expandPlatformAreas()
            }
        }
    }

    private fun resolveRuleViewModel(): AccountSdkRuleViewModel {
        // Uses the same owner as the delegate's host fragment, so both work against one view model
        // instance.
        val owner: ViewModelStoreOwner = mainFragment ?: requireActivity()
        return ViewModelProvider(owner).get(AccountSdkRuleViewModel::class.java)
    }

    /**
     * A one-way switch: nothing here collapses the area again, so the expand row stays gone.
     */
    private fun expandPlatformAreas() {
        dataBinding.llyExpand.visibility = View.GONE
        dataBinding.otherPlatforms.visibility = View.VISIBLE
    }


    private fun getFilterPlatforms(): List<AccountSdkPlatform> {
        // The returned list is the one from getDisabledPlatforms, which must be mutable for the
        // add calls below.
        val allH5AccountConfigs = MTAccount.getH5AccountConfigs()
        val disabledPlatforms = MTAccount.getDisabledPlatforms(allH5AccountConfigs)
        when (mRuleViewModel.page) {
            // Page 3 adds SMS, and page 4 adds SMS and PHONE_PASSWORD; other pages add nothing.
            3 -> {
                disabledPlatforms.add(AccountSdkPlatform.SMS)
            }

            4 -> {
                disabledPlatforms.add(AccountSdkPlatform.SMS)
                disabledPlatforms.add(AccountSdkPlatform.PHONE_PASSWORD)
            }

            else -> {}
        }
        return disabledPlatforms
    }

    private val mainFragment: AccountSdkBaseFragment?
        get() {
            // Climbs while both the current fragment and its parent are AccountSdkBaseFragment,
            // stopping at the top of that run. This getter is recomputed on each access.
            var fragment: Any? = parentFragment
            while (fragment is AccountSdkBaseFragment && fragment.parentFragment is AccountSdkBaseFragment) {
                fragment = fragment.parentFragment
            }
            // A NewAccountSdkSmsInputFragment at the top is rejected, so callers fall back to this
            // fragment or to the activity.
            if (fragment is NewAccountSdkSmsInputFragment) {
                fragment = null
            }
            return fragment as? AccountSdkBaseFragment
        }

    private fun statisticClick() {
        // Only pages 3 and 4 send a request, each with fixed codes; any other page sends nothing.
        when (mRuleViewModel.page) {
            4 -> AccountStatisApi.requestStatics(
                activity, SceneType.HALF_SCREEN,
                "4", "2", "C4A2L1S2"
            )

            3 -> AccountStatisApi.requestStatics(
                activity, SceneType.HALF_SCREEN,
                "10", "2", "C10A2L1S2"
            )

            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(loginSession: LoginSession): AccountPlatformExpandableFragment {
            val fragment = AccountPlatformExpandableFragment()
            val bundle = Bundle()
            // This key must match the one read in onViewCreated, or the session arrives as null.
            bundle.putParcelable("login_session", loginSession)
            fragment.arguments = bundle
            return fragment
        }
    }
}
