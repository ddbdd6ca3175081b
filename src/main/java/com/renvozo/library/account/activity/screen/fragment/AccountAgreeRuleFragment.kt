/*
 * Shows the agreement checkbox and the policy text, and keeps the checkbox in step with the agree
 * state in a shared AccountSdkRuleViewModel. The view model is looked up lazily from the hosting
 * fragment or the activity, so other fragments using the same owner see the same
 * agreeStateLiveData. A tap writes the new state into that live data and logs an analytics click.
 * The observer set up in onViewCreated copies later changes from elsewhere back onto the checkbox.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginAgreeLayoutBinding
import com.renvozo.library.account.fragment.BaseBindingAccountFragment
import com.renvozo.library.account.util.AccountSdkTipsUtil

class AccountAgreeRuleFragment : BaseBindingAccountFragment<AccountsdkLoginAgreeLayoutBinding>() {

    /**
     * Lazy, so the first access must happen while the fragment is attached. resolveViewModel falls
     * back to requireActivity(), which throws otherwise.
     */
    private val viewModel: AccountSdkRuleViewModel by lazy {
        resolveViewModel()
    }

    override fun getLayoutId(): Int = R.layout.accountsdk_login_agree_layout

    override fun onDestroyView() {
        // Removes any observers registered with the fragment itself as owner before the view is
        // torn down.
        viewModel.agreeStateLiveData.removeObservers(this)
        super.onDestroyView()
        // After teardown the root view is detached from its parent, so the container no longer
        // holds it.
        if (view?.parent != null) {
            (view?.parent as ViewGroup?)?.removeView(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.sceneType == SceneType.AD_HALF_SCREEN) {
            // This is a hard cast, so in AD_HALF_SCREEN the root's layout params must be
            // MarginLayoutParams or this throws.
            val params: ViewGroup.MarginLayoutParams =
                view.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = 0
            params.marginEnd = 0
            view.layoutParams = params
        }

        val currentOperator = viewModel.currentOperator
        val colorDefault =
            (activity as BaseAccountSdkActivity).getColor(R.color.color3F66FF)
        // Link colour for the agreement text, with colorDefault passed as the fallback argument.
        val colorHit = (activity as BaseAccountSdkActivity).getCosmosColor(
            R.styleable.cosmos_colors_set_color_content_agreement_global_hyperlink,
            colorDefault
        )
        AccountSdkTipsUtil.initTipsWithOperator(
            activity as BaseAccountSdkActivity,
            dataBinding.tvLoginAgreement,
            currentOperator,
            viewModel.accountPolicyList,
            viewModel.zhMode,
            viewModel.showAccountPolicy,
            colorHit
        )

        // The initial state comes from the view model, not from the view, so a recreated view
        // shows the shared state.
        dataBinding.chbAgreeRule.isSelected = viewModel.isAgreed()
        dataBinding.flyAgreeRule.setOnClickListener {
            val newSelect = !dataBinding.chbAgreeRule.isSelected
            dataBinding.chbAgreeRule.isSelected = newSelect
            // Writing the live data lets every observer of the shared view model see the change,
            // including the one below.
            viewModel.agreeStateLiveData.value = newSelect
            // agreePolicy gets the state before the click. Checking an empty box gives newSelect
            // true and logs agreePolicy(false).
            AccountAnalytics.userClick(
                AccountAccessPage(viewModel.sceneType, viewModel.screenName)
                    .elementName("check")
                    .agreePolicy(!newSelect)
                    .carrierName(viewModel.currentOperator?.staticsOperatorName)
                    .loginScene(viewModel.loginScene)
            )
        }
        // Tied to the view lifecycle, and syncs the box when another component sets the agree
        // state.
        viewModel.agreeStateLiveData.observe(viewLifecycleOwner, Observer { cb ->
            dataBinding.chbAgreeRule.isSelected = cb
        })
    }

    /**
     * When the parent is an SMS input fragment, the view model is scoped to that fragment's
     * parent, or to the activity if it has none. Otherwise it is scoped to the parent, or to the
     * activity when there is no parent fragment.
     */
    private fun resolveViewModel() = when (val parent = parentFragment) {
        is AccountSdkSmsInputFragment, is NewAccountSdkSmsInputFragment -> {
            ViewModelProvider(
                parent.parentFragment ?: requireActivity(),
            ).get(AccountSdkRuleViewModel::class.java)
        }

        else -> {
            ViewModelProvider(
                (parent ?: requireActivity()),
            ).get(AccountSdkRuleViewModel::class.java)
        }
    }
}
