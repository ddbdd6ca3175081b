/*
 * Negative button of the SSL warning dialog. It cancels the pending SSL request when a handler was
 * given, then shows the activity's error dialog with cancelCode. It also sets errorShown, which
 * keeps the WebView hidden when the page finishes.
 */
package tiktok.auth.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorNegativeListener implements DialogInterface.OnClickListener {

    public final TiktokAuthActivity activity;

    public final SslErrorHandler sslHandler;

    public SslErrorNegativeListener(
            final TiktokAuthActivity activity,
            final SslErrorHandler sslHandler) {
        this.activity = activity;
        this.sslHandler = sslHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SslErrorHandler sslHandler = this.sslHandler;
        if (sslHandler != null) {
            sslHandler.cancel();
        }
        TiktokAuthActivity activity = this.activity;
        activity.showErrorDialog(activity.cancelCode);
        activity.errorShown = true;
    }
}
