/*
 * Takes the virtual currency balance response, copies both balances onto the fragment and shows
 * the total amount in its total amount view. A failed request changes nothing, so earlier values
 * stay in place.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceData

class BalanceRequestCallback(private val fragment: MDSubDialogFragment) :
    TalneNix.RequestCallback<VirtualCurrencyBalanceData> {

    override fun onCallback(requestBody: VirtualCurrencyBalanceData) {
        fragment.meidouBalance = requestBody.meidouBalance
        fragment.meiyeBalance = requestBody.meiyeBalance
        // binding is asserted non-null, so a response that arrives after the fragment's view is
        // gone throws here.
        fragment.binding!!.totalAmountView.text = requestBody.total_amount.toString()
    }

    override fun onFailure(error: ErrorData) {
    }
}
