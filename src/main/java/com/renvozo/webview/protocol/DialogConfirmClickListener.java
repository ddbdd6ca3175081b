/*
 * Reports a positive button press to the dialog's DialogProtocol with true, then clears
 * callbackOnDismiss and dismisses the dialog.
 */
package com.renvozo.webview.protocol;

import android.view.View;

/**
 * 确认键点击事件监听器
 */
public final class DialogConfirmClickListener implements View.OnClickListener {
    public final DialogProtocol.AlertDialogFragment dialog;

    public DialogConfirmClickListener(final DialogProtocol.AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View it) {
        DialogProtocol.AlertDialogFragment dialog = this.dialog;
        DialogProtocol handler = dialog.protocol;
        if (handler != null) {
            // dialogData is not checked here, unlike in the cancel listener, so onButtonClick can
            // receive null data.
            handler.onButtonClick(dialog.dialogData, true);
        }
        dialog.callbackOnDismiss = false;
        dialog.dismissAllowingStateLoss();
    }
}
