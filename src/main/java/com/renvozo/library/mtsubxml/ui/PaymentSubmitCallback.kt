/*
 * Handles a payment-submit result for LanveBexDialogFragment. It logs a statistics event with uid
 * and login state and stops on a missing bindId. Otherwise it marks the dialog's platform state
 * and starts the payment with the chosen product.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import java.util.HashMap

class PaymentSubmitCallback(
    private val listData: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val dialog: LanveBexDialogFragment,
    private val needsRetry: Boolean
) : (String?) -> Unit {
    override fun invoke(bindId: String?) {
        SSLog.d("LanveBexDialogFragment", "onProductPaymentSubmitClick,bindId($bindId)")
        val headers = HashMap<String, String>()
        // 用户的userId
        headers["uid"] = AccountUtils.getUid()
        // 用户是否登陆
        headers["is_login"] = AccountProvider.getInstance().isLogin().toString()
        StatisticsUtils.talnenixExceptionEvent(headers, "6", "0")
        // A null or empty bindId logs a second event and never reaches startPayment, so bindId is
        // non-null below.
        if (bindId.isNullOrEmpty()) {
            StatisticsUtils.talnenixExceptionEvent(headers, "6")
            return
        }
        dialog.updatePlatformState(payPlatform, 1)
        (dialog.pendingListData ?: listData).apply {
            dialog.pendingListData = null
            dialog.startPayment(this, payPlatform, bindId, needsRetry)
        }
    }

}
