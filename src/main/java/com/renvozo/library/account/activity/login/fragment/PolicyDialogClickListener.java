/*
 * Shared click listener for a policy dialog fragment and a redeem-info dialog. Both are held
 * through the context-menu listener type, so one field can store either.
 */
package com.renvozo.library.account.activity.login.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.RedeemInfoDialog;

public final class PolicyDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    public PolicyDialogClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.kind = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 forwards the click to the fragment's static handler. Any other kind dismisses the
        // dialog and ignores the view.
        switch (this.kind) {
            case 0:
                AccountPolicyDialogFragment.onPolicyViewClick((AccountPolicyDialogFragment) this.listener, view);
                return;
            default:
                ((RedeemInfoDialog) this.listener).dismiss();
                return;
        }
    }
}
