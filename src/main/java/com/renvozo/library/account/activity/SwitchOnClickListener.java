/*
 * Routes a view click by selector either to the login-method activity's click handler or to
 * dismissing an update dialog fragment.
 */
package com.renvozo.library.account.activity;

import android.view.View;

import com.renvozo.webview.protocol.UpdateApp;

public final class SwitchOnClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public SwitchOnClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                AccountSdkLoginMethodActivity.onViewClick((AccountSdkLoginMethodActivity) this.target, view);
                return;
            // Every selector except 0 dismisses the dialog, using the variant that tolerates state
            // already being saved.
            default:
                ((UpdateApp.UpdateDialogFragment) this.target).dismissAllowingStateLoss();
                return;
        }
    }
}
