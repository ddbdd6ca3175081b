/*
 * Click listener that either runs the SSO login click handler on an AdSsoLoginFragment or closes a
 * RetainPopupDialog, depending on the int type. The stored listener is cast on each click, so it
 * must be the class its type expects.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.RetainPopupDialog;

public final class SsoLoginClickListener implements View.OnClickListener {
    public final int type;
    public final View.OnCreateContextMenuListener listener;

    public SsoLoginClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.type = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The fragment and the clicked view are forwarded to the static handler.
                AdSsoLoginFragment.onSsoClick((AdSsoLoginFragment) this.listener, view);
                return;
            default:
                ((RetainPopupDialog) this.listener).close();
                return;
        }
    }
}
