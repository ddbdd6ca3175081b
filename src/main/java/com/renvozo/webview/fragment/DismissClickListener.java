/*
 * Closes the host dialog with dismissAllowingStateLoss, which does not throw if the activity state
 * was already saved.
 */
package com.renvozo.webview.fragment;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final PermissionDialogFragment host;

    public DismissClickListener(PermissionDialogFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        this.host.dismissAllowingStateLoss();
    }

}
