/*
 * Click handler that only dismisses the given update dialog, allowing state loss so it works after
 * state saving.
 */
package com.renvozo.webview.protocol;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public DismissDialogClickListener(UpdateApp.UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }

    public final UpdateApp.UpdateDialog dialog;
}
