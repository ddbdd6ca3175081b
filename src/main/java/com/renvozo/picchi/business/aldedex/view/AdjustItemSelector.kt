/*
 * Forwards a picked item to the view model, first cancelling its pending resend and then selecting
 * it.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.AdjustEditVM

private class AdjustItemSelector(private val receiver: AdjustEditVM) : (String) -> Unit {
    override fun invoke(item: String) {
        receiver.cancelResend()
        receiver.selectItem(item)
    }
}
