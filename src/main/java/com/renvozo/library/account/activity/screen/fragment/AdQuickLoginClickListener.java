/*
 * Click listener that routes a click to one of two unrelated handlers by the int type. The stored
 * object is typed only as OnCreateContextMenuListener and is cast on each click, so it must be an
 * AdQuickLoginFragment for type 0 and a PhotoPreviewTopBar otherwise.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.PhotoPreviewTopBar;

public final class AdQuickLoginClickListener implements View.OnClickListener {
    public final int type;
    public final View.OnCreateContextMenuListener listener;

    public AdQuickLoginClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.type = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Passes the clicked view along with the fragment to the static handler.
                AdQuickLoginFragment.onLoginClick((AdQuickLoginFragment) this.listener, view);
                return;
            default:
                ((PhotoPreviewTopBar) this.listener).dismiss();
                return;
        }
    }
}
