/*
 * Click listener that either closes the bind phone dialog fragment or closes a RetainPopupDialog,
 * depending on the int type. The stored listener is cast on each click, so it must be the class
 * its type expects.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.RetainPopupDialog;

public final class BindPhoneClickListener implements View.OnClickListener {
    public final int type;
    public final View.OnCreateContextMenuListener listener;

    public BindPhoneClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.type = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The clicked view is passed along with the fragment.
                NormalBindPhoneDialogFragment.onCloseClicked((NormalBindPhoneDialogFragment) this.listener, view);
                return;
            default:
                ((RetainPopupDialog) this.listener).close();
                return;
        }
    }
}
