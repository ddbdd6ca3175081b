/*
 * Click handler for a dialog's confirm button. It calls the builder's positive listener with
 * BUTTON_POSITIVE when one is set, then dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final MaskBackgroundDialog dialog;
    public final ResultAlertDialog.Builder builder;
    public DialogButtonClickListener(ResultAlertDialog.Builder builder, MaskBackgroundDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Dismissal runs after the listener and also when no listener is set, so the button closes
        // the dialog either way.
        dialog.dismiss();
    }
}
