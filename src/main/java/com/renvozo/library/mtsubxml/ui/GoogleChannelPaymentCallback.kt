/*
 * Reacts to the result of a payment-submit step for LanveBexMdDialogFragment. It logs a statistics
 * event with the user's uid and login state, and stops on an empty result unless the channel rule
 * below lets it through. Otherwise it updates the dialog's platform state and starts the promotion
 * flow.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import java.util.HashMap

class GoogleChannelPaymentCallback(
    private val listData: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val dialog: LanveBexMdDialogFragment,
    private val needsRetry: Boolean
) : (String?) -> Unit {
    override fun invoke(bindIdOrPayResult: String?) {
        SSLog.d("LanveBexDialogFragment", "onProductPaymentSubmitClick,bindId($bindIdOrPayResult)")
        val headers = HashMap<String, String>()
        headers["uid"] = AccountUtils.getUid()
        headers["is_login"] = AccountProvider.getInstance().isLogin().toString()
        StatisticsUtils.talnenixExceptionEvent(headers, "6", "0")
        // A null or empty result logs a second event and stops, except on the Google sub channel
        // that is not the domestic Google channel with a platform other than DUKPAY; that one case
        // goes on with an empty string.
        if (bindIdOrPayResult.isNullOrEmpty()
            && (!(RuntimeInfo.isGoogleSubChannel() && !(RuntimeInfo.isDomesticGoogleChannel()) && (payPlatform != TalneNixConstants.SynoDexPlatform.DUKPAY)))
        ) StatisticsUtils.talnenixExceptionEvent(headers, "6").also { return }
        dialog.refreshPresenterPlatform(payPlatform, 1)
        (dialog.selectedProduct ?: listData).apply {
            dialog.selectedProduct = null
            dialog.showPromotionAuthority(this, payPlatform, bindIdOrPayResult ?: "", needsRetry)
        }
    }
}
