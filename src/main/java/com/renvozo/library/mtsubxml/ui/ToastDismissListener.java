/*
 * View click handler that dismisses the toast dialog it was built with; the clicked view itself is
 * ignored.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class ToastDismissListener implements View.OnClickListener {
    public final LanveBexToastDialog dialog;

    public ToastDismissListener(LanveBexToastDialog lanveBexToastDialog) {
        this.dialog = lanveBexToastDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
