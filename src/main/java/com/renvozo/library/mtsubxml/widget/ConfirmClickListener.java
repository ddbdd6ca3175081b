/*
 * Click listener that closes an ActionDialog, then reports a positive-button click to the dialog's
 * listener.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ActionDialog dialog;

    @Override
    public final void onClick(View view) {
        ActionDialog dialog = this.dialog;
        dialog.dismiss();

        // -1 is DialogInterface.BUTTON_POSITIVE; the callback runs after dismissal.
        dialog.positiveListener.onClick(dialog, -1);
    }

    public ConfirmClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }
}
