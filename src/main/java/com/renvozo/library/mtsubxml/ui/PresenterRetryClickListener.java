/*
 * Dialog button handler that reloads the products through the presenter's controller, reusing the
 * controller's stored request parameters.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class PresenterRetryClickListener implements DialogInterface.OnClickListener {
    public final LanveBexDialogPresenter presenter;

    public PresenterRetryClickListener(LanveBexDialogPresenter lanveBexDialogPresenter) {
        this.presenter = lanveBexDialogPresenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        PaymentDialogController controller = this.presenter.controller;
        // The button index is ignored, so every button of the dialog triggers the same reload with
        // these fixed arguments.
        PaymentDialogController.reloadProducts(controller, controller.requestParams, 1, false, null, 12);
    }
}
