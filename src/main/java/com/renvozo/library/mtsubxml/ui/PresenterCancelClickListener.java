/*
 * Dialog button listener that clears the presenter's pending pay-check flag only when the negative
 * button (-2, BUTTON_NEGATIVE) is clicked; other buttons do nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class PresenterCancelClickListener implements DialogInterface.OnClickListener {
    public final LanveBexDialogPresenter presenter;

    public PresenterCancelClickListener(LanveBexDialogPresenter lanveBexDialogPresenter) {
        this.presenter = lanveBexDialogPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == -2) {
            this.presenter.isPayCheckPending = false;
        }
    }
}
