package com.renvozo.library.account.activity.login.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.util.AccountSdkTipsUtil

/**
 * Asks to agree to the policies before a login or register goes on (AccountSdkRuleViewModel.
 * showAgreeTip): the policy line with its links, and agree / cancel, reported back to viewModel.
 */
class AccountPolicyDialogFragment : DialogFragment() {

    var viewModel: AccountSdkRuleViewModel? = null

    /** The dialog stands before a registration rather than a login. */
    var register: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val pad = (24 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        val policyText = TextView(context)
        root.addView(policyText)
        val vm = viewModel
        if (vm != null) {
            AccountSdkTipsUtil.initTipsWithOperator(
                requireActivity(), policyText, vm.currentOperator, vm.accountPolicyList,
                vm.zhMode, vm.showAccountPolicy, context.getColor(R.color.color3F66FF)
            )
        }
        root.addView(Button(context).apply {
            setText(if (register) R.string.accountsdk_agree_and_register else R.string.accountsdk_agree_and_login)
            setOnClickListener {
                dismissAllowingStateLoss()
                viewModel?.clickAgree(requireActivity())
            }
        })
        root.addView(Button(context).apply {
            setText(R.string.accountsdk_cancel)
            setOnClickListener {
                dismissAllowingStateLoss()
                viewModel?.clickCancel()
            }
        })
        val dialog = Dialog(context)
        dialog.setContentView(root)
        return dialog
    }
}
