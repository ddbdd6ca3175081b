/*
 * Reacts to the payment result dialog. Running it shows a loading dialog for the fourth product
 * tab, and cancelling reopens the sub dialog only while a pay check is pending.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.PaymentResultDialogs

class LanveBexDialogCallback(val presenter: LanveBexDialogFragment) : PaymentResultDialogs.DialogCancelListener {
    override fun run() {
        presenter.showLoadingDialog(presenter.productListsTab4)
    }

    override fun onCancel() {
        // If the fragment holds no presenter, the cancel is ignored.
        val presenter = presenter.presenterRef ?: return
        if (presenter.isPayCheckPending) {
            presenter.showSubDialog(null)
        }
    }
}
