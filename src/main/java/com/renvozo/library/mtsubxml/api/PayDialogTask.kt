/*
 * Finishes a payment from an earlier progress check. When showPayDialog is set, it shows a pay
 * dialog themed from the request's window config and lets a ProgressCallbackTask deliver the
 * result when the dialog runs it. Otherwise it hands progressData to the pay callback at once.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.PayLauncher
import paydialog.PayDialogHelper

class PayDialogTask(val payParams: LanveBexPayApiHelper.PayResultRequest, val progressData: ProgressCheckData) : PayLauncher.Task {
    override fun startPay() {
        if (payParams.showPayDialog) {
            PayDialogHelper.show(
                payParams.payRequest.activity,
                payParams.payRequest.talneNixWindowConfig.themePathInt,
                payParams.payRequest.product,
                payParams.payRequest.talneNixWindowConfig.payDialogOkCountDown,
                payParams.payRequest.talneNixWindowConfig.alertBackgroundImage,
                ProgressCallbackTask(payParams.payCallback, progressData)
            )
        } else {
            payParams.payCallback.onCallback(progressData)
        }
    }
}
