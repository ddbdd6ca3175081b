/*
 * Click listener that only dismisses its ActionDialog; it fires no callback and ignores the
 * clicked view.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ActionDialog dialog;

    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
    }

    public DismissClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }
}
