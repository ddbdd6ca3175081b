/*
 * Receives the order ID from a payment submit step. Every call first logs an exception-statistics
 * event with the uid and login state. A null or empty ID logs a second event and stops there.
 * Otherwise the handler sets the pay state to 5, submits the fragment's pendingListData if one is
 * set or else this handler's listData, and clears the pending value.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils

class PaymentSubmitHandler(
    private val listData: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val fragment: LanveBexDialogFragment,
    private val autoRenew: Boolean
) : (String?) -> Unit {
    override fun invoke(orderId: String?) {
        SSLog.d("LanveBexDialogFragment", "onProductPaymentSubmitClick,bindId($orderId)")
        val exceptionParams = HashMap<String, String>()
        exceptionParams["uid"] = AccountUtils.getUid()
        exceptionParams["is_login"] = AccountProvider.getInstance().isLogin().toString()
        StatisticsUtils.talnenixExceptionEvent(exceptionParams, "6", "0")
        if (orderId.isNullOrEmpty()) {
            StatisticsUtils.talnenixExceptionEvent(exceptionParams, "6")
            return
        }
        fragment.updatePayState(payPlatform, 5)
        val cdListData = fragment.pendingListData ?: listData
        // Clearing the pending value before submitting means a pending product is used for one
        // submission only.
        fragment.pendingListData = null
        fragment.submitPayment(cdListData, payPlatform, orderId,autoRenew)
    }
}
