/*
 * Reports a negative button press to the dialog's DialogProtocol with false, but only when both
 * dialogData and protocol are set. It then dismisses the dialog.
 */
package com.renvozo.webview.protocol;

import android.view.View;

/**
 * 取消键点击事件监听器
 */
public final class DialogCancelClickListener implements View.OnClickListener {
    public final DialogProtocol.AlertDialogFragment dialog;

    public DialogCancelClickListener(final DialogProtocol.AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View it) {
        DialogProtocol.AlertDialogFragment dialog = this.dialog;
        DialogProtocol.DialogData data = dialog.dialogData;
        if (data != null) {
            DialogProtocol handler = dialog.protocol;
            if (handler != null) {
                handler.onButtonClick(data, false);
            }
        }

        // The flag is cleared before dismissAllowingStateLoss, so it is already false when the
        // dismissal runs.
        dialog.callbackOnDismiss = false;
        dialog.dismissAllowingStateLoss();
    }
}
