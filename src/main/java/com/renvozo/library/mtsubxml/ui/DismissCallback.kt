/*
 * Confirm handler for a payment result dialog: closes the recharge fragment, then reports finish
 * and the progress check data to whichever listeners are set.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.PaymentResultDialogs
import com.renvozo.library.talnenix.bean.ProgressCheckData

class DismissCallback(
    private val dialog: RechargeFragment,
    private val progressCheckData: ProgressCheckData
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        dialog.dismiss()
        dialog.callback?.onFinish()
        dialog.progressListener?.onProgress(progressCheckData)
        dialog.config.vipWindowCallback
    }
}
