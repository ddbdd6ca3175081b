/*
 * When the payment dialog is confirmed, passes the stored progress-check data to the request
 * callback, as if the request had just returned it.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProgressCheckData
import app.pricing.PaymentResultDialogs

internal class ProgressCheckTask(
    private val callback: TalneNix.RequestCallback<ProgressCheckData>,
    private val data: ProgressCheckData
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        callback.onCallback(data)
    }
}
