/*
 * Dismisses the wrapped dialog on click; the state-loss variant still works after the host's
 * instance state has been saved.
 */
package com.renvozo.webview.share;

import android.view.View;

public final class ShareDialogDismissListener implements View.OnClickListener {

    public final WebViewShareDialogFragment dialog;

    public ShareDialogDismissListener(WebViewShareDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
