/*
 * Handles clicks for two unrelated screens, with the constructor overload setting the kind: the
 * SMS login activity's back button, or closing a styled alert dialog.
 */
package com.renvozo.library.account.activity.login;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.SimpleAlertDialog;
import com.renvozo.library.mtsubxml.widget.StyledSimpleAlertDialog;

public final class LoginSmsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LoginSmsClickListener(AccountSdkLoginSmsActivity accountSdkLoginSmsActivity) {
        this.kind = 0;
        this.target = accountSdkLoginSmsActivity;
    }

    /**
     * Only the dialog is kept as target and kind is fixed to 1, so every click dismisses that
     * dialog.
     */
    public LoginSmsClickListener(SimpleAlertDialog.SimpleBuilder simpleBuilder, StyledSimpleAlertDialog styledSimpleAlertDialog) {
        this.kind = 1;
        this.target = styledSimpleAlertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 passes the clicked view on to the activity's static back-button handler.
        switch (this.kind) {
            case 0:
                AccountSdkLoginSmsActivity.onBackButtonClick((AccountSdkLoginSmsActivity) this.target, view);
                return;
            default:
                ((StyledSimpleAlertDialog) this.target).dismiss();
                return;
        }
    }
}
