/*
 * On confirm of the payment dialog, restarts payment by calling startPay on the pay script with
 * the same model and config.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.pricing.PaymentResultDialogs
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class PayRetryCallback(
    private val script: TalneNixPayScript,
    private val model: TalneNixPayScript.Model,
    private val config: TalneNixWindowConfigForServe,
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        script.startPay(model, config)
    }
}
