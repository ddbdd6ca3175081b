/*
 * Handles a tap in the service agreement dialog. It flips the host's agreement checkbox, showing
 * the bold check mark string while selected and clearing the text otherwise. It then asks the host
 * to check payment submission again, passing a new ProductPaymentSubmitCallback built from the
 * same product, platform and auto-renew flag.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog

class AgreementClickListener(
    private val listData: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val host: LanveBexMdDialogFragment,
    private val autoRenew:Boolean
) : ServiceAgreementDialog.Callback {

    override fun onDismiss() {
        SSLog.d("", "")
    }

    override fun onClick() {
        // The non-null assertion requires the host's binding to still exist when the click
        // arrives.
        val binding = host.binding!!
        binding.agreementCheck.isSelected = !binding.agreementCheck.isSelected
        if (binding.agreementCheck.isSelected) {
            binding.agreementCheck.setText(R.string.talnenix_checkMarkBold)
        } else {
            binding.agreementCheck.text = ""
        }
        host.checkPaymentSubmit(
            host.hostActivity,
            listData,
            payPlatform,
            ProductPaymentSubmitCallback(listData, payPlatform, host,autoRenew),
            autoRenew
        )
    }
}
