/*
 * Click listener that dismisses the toast dialog it was built with, whichever view was clicked.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final LanveBexToastDialog dialog;

    public DialogDismissClickListener(LanveBexToastDialog lanveBexToastDialog) {
        this.dialog = lanveBexToastDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
