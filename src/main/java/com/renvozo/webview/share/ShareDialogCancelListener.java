/*
 * Closes the share dialog when clicked. The state-loss variant avoids an exception if the click
 * arrives after the state has been saved.
 */
package com.renvozo.webview.share;

import android.view.View;

public final class ShareDialogCancelListener implements View.OnClickListener {

    public final WebViewShareDialogFragment dialog;

    public ShareDialogCancelListener(WebViewShareDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
