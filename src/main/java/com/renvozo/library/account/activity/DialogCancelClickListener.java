/*
 * A click listener that dispatches on kind. Kind 0 forwards the click to
 * AccountSdkInputPhoneActivity.onAreaCodeClicked. Any other kind acts as the cancel button of a
 * ModalDialogFragment: it reports a negative click to the protocol when both the dialog data and
 * the protocol are set, then clears callbackPending and dismisses the dialog, allowing state loss.
 */
package com.renvozo.library.account.activity;

import android.view.View;

import com.renvozo.webview.protocol.DialogProtocol;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogCancelClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AccountSdkInputPhoneActivity.onAreaCodeClicked((AccountSdkInputPhoneActivity) this.target, view);
                return;
            default:
                DialogProtocol.ModalDialogFragment fragment = (DialogProtocol.ModalDialogFragment) this.target;
                DialogProtocol.DialogData dialogData = fragment.dialogData;
                if (dialogData != null) {
                    DialogProtocol protocol = fragment.protocol;
                    if (protocol != null) {
                        protocol.onDialogClick(dialogData, false);
                    }
                }
                // Cleared whether or not the protocol was told, so this click counts as handled
                // either way.
                fragment.callbackPending = false;
                fragment.dismissAllowingStateLoss();
                return;
        }
    }
}
