/*
 * Service-agreement dialog callback that, on confirm, flips the host's agreement check icon and
 * records it, then starts payment for the held product and platform, passing a
 * PaymentSubmitCallback built from the same values and the same withAgreement flag.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog

class AgreementCheckListener(
    private val product: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val host: LanveBexDialogFragment,
    private val withAgreement: Boolean,
) : ServiceAgreementDialog.Callback {
    override fun onDismiss() {
        SSLog.d("", "")
    }

    override fun onClick() {
        // 切换协议勾选状态
        host.checkIcon?.let {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                it.setText(R.string.talnenix_checkMarkBold)
            } else {
                it.text = ""
            }
            // The new state is stored under the host's checkKey so later reads see it; with a null
            // checkIcon nothing is toggled or stored, but payment still starts.
            host.checkedStates[host.checkKey] = it.isSelected
        }

        host.startPayment(host.hostFragment, product, payPlatform,
            PaymentSubmitCallback(product, payPlatform, host, withAgreement),
            withAgreement
        )
    }
}
