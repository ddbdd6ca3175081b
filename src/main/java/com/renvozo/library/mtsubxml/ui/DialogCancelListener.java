/*
 * Dialog button listener that clears the ProductPresenter's confirming flag only when the negative
 * button is pressed; any other button leaves the flag unchanged.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final ProductPresenter presenter;

    public DialogCancelListener(ProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // -2 is DialogInterface.BUTTON_NEGATIVE
        if (which == -2) {
            presenter.confirming = false;
        }
    }
}
