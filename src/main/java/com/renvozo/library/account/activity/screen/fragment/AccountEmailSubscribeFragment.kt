/*
 * Shows an optional email-subscription checkbox whose text and default state come from
 * AccountSdkConfig. The outcome is reported to AccountEmailSubscribeStatusUtil. When the config is
 * missing, its show flag is not 1, or its message is empty, the view is hidden and the status is
 * set to (false, false). Otherwise the first argument is true and the second follows the checkbox,
 * and later taps update only the checked value. The shared AccountSdkRuleViewModel is read only
 * for the scene type.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginEmailSubscribeLayoutBinding
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.fragment.BaseBindingAccountFragment
import com.renvozo.library.account.util.AccountEmailSubscribeStatusUtil

class AccountEmailSubscribeFragment : BaseBindingAccountFragment<AccountsdkLoginEmailSubscribeLayoutBinding>() {

    /**
     * Resolved the same way as in the agreement fragment, so both share one view model for the
     * same host.
     */
    private val viewModel: AccountSdkRuleViewModel by lazy {
        resolveViewModel()
    }

    override fun getLayoutId(): Int = R.layout.accountsdk_login_email_subscribe_layout

    /**
     * Detaches the root view from its parent after the usual teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (view?.parent != null) {
            (view?.parent as ViewGroup?)?.removeView(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.sceneType == SceneType.AD_HALF_SCREEN) {
            val params: ViewGroup.MarginLayoutParams? =
                view.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.marginStart = 0
                params.marginEnd = 0
                view.layoutParams = params
            }
        }

        // Any one of these three conditions hides the fragment and returns early, so no click
        // listener is installed.
        val emailSubscribeConfig = AccountSdkConfig.getEmailSubscribeConfig()
        if (emailSubscribeConfig == null
            || emailSubscribeConfig.show != 1
            || TextUtils.isEmpty(emailSubscribeConfig.message)
        ) {
            // Recorded as not shown and not checked, so the status util never keeps a value from
            // an earlier config.
            AccountEmailSubscribeStatusUtil.updateStatus(false, false)
            view.visibility = View.GONE
            return
        }
        dataBinding.tvLoginEmailSubscribe.text = emailSubscribeConfig.message
        // Only a defaultChecked of exactly 1 starts the box checked; 0, 2 or any other value
        // starts it unchecked.
        dataBinding.chbEmailSubscribe.isSelected = emailSubscribeConfig.defaultChecked == 1
        AccountEmailSubscribeStatusUtil.updateStatus(true, dataBinding.chbEmailSubscribe.isSelected)

        dataBinding.flyEmailSubscribe.setOnClickListener {
            val newSelect = !dataBinding.chbEmailSubscribe.isSelected
            dataBinding.chbEmailSubscribe.isSelected = newSelect
            // Only the checked flag changes here; the shown flag set above stays true.
            AccountEmailSubscribeStatusUtil.updateChecked(newSelect)
        }
    }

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
