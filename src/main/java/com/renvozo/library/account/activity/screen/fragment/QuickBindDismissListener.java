/*
 * Sends a click either to the quick-bind fragment's close handler or to a retain dialog, which is
 * dismissed and then told its positive button was pressed.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.RetainDialog;

public final class QuickBindDismissListener implements View.OnClickListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    public QuickBindDismissListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.kind = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 hands the clicked view to the fragment's static close handler.
                QuickBindDialogFragment.onCloseClick((QuickBindDialogFragment) this.listener, view);
                return;
            default:
                RetainDialog retainDialog = (RetainDialog) this.listener;
                // Dismissal comes first, so the positive listener runs after the dialog has been
                // asked to close.
                retainDialog.dismiss();
                // -1 is the positive button
                retainDialog.positiveClickListener.onClick(retainDialog, -1);
                return;
        }
    }
}
