/*
 * Copies a fetched virtual-currency balance onto the dialog fragment's two balance fields and its
 * balance text; failures are ignored.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceData

class BalanceCallback2(
    private val presenter: MDSubDialogFragment
) : TalneNix.RequestCallback {
    override fun onCallback(data: Any) {
        // Any payload other than VirtualCurrencyBalanceData fails this cast, and binding must
        // already be non-null when this runs.
        val balanceData = data as VirtualCurrencyBalanceData
        presenter.meidouBalance = balanceData.meidouBalance
        presenter.meiyeBalance = balanceData.meiyeBalance
        presenter.binding!!.balanceText.text =
            balanceData.total_amount.toString()
    }

    override fun onFailure(error: ErrorData) {
        // do nothing
    }
}
