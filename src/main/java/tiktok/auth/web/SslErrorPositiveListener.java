/*
 * Positive button of the SSL warning dialog. It runs the same steps as SslErrorNegativeListener:
 * it cancels the pending SSL request when a handler exists, shows the error dialog with
 * cancelCode, and sets errorShown so the WebView stays hidden.
 */
package tiktok.auth.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorPositiveListener implements DialogInterface.OnClickListener {

    public final TiktokAuthActivity activity;
    public final SslErrorHandler sslHandler;

    public SslErrorPositiveListener(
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
