/*
 * A click listener that dispatches on kind. Kind 0 forwards to
 * AccountSdkInputPhoneActivity.onSubmitClicked. Any other kind acts as the confirm button of a
 * ModalDialogFragment: it reports a positive click with the dialog data, then clears
 * callbackPending and dismisses the dialog.
 */
package com.renvozo.library.account.activity;

import android.view.View;

import com.renvozo.webview.protocol.DialogProtocol;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogConfirmClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AccountSdkInputPhoneActivity.onSubmitClicked((AccountSdkInputPhoneActivity) this.target, view);
                return;
            default:
                DialogProtocol.ModalDialogFragment fragment = (DialogProtocol.ModalDialogFragment) this.target;
                DialogProtocol protocol = fragment.protocol;
                if (protocol != null) {
                    // Unlike the cancel listener, the data is passed even when it is null; only
                    // the protocol is checked.
                    protocol.onDialogClick(fragment.dialogData, true);
                }
                fragment.callbackPending = false;
                fragment.dismissAllowingStateLoss();
                return;
        }
    }
}
