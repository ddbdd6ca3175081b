/*
 * Marks the owning chooser dialog as clicked, then forwards the click to the dialog's own
 * listener. The flag is set even when no listener is attached.
 */
package com.renvozo.webview.fragment;

import android.view.View;

public final class DialogFlagClickListener implements View.OnClickListener{

    public final ChooserDialogFragment owner;

    public DialogFlagClickListener(ChooserDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChooserDialogFragment dialog = this.owner;
        dialog.itemClicked = true;
        View.OnClickListener it = dialog.clickListener;
        if (it != null) {
            it.onClick(view);
        }

    }
}
