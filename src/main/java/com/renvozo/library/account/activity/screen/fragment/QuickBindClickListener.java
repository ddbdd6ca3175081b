/*
 * Sends a click either to the quick-bind fragment's skip handler or to closing a retain dialog,
 * according to the kind passed in with the target.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.RetainDialog;

public final class QuickBindClickListener implements View.OnClickListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    public QuickBindClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.kind = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        // The target must match its kind: a QuickBindDialogFragment for kind 0 and a RetainDialog
        // for any other kind, or the cast fails.
        switch (this.kind) {
            case 0:
                QuickBindDialogFragment.onSkipBindClick((QuickBindDialogFragment) this.listener, view);
                return;
            default:
                ((RetainDialog) this.listener).dismiss();
                return;
        }
    }
}
