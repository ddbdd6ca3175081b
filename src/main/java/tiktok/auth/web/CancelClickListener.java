/*
 * Cancel button handler: finishes the auth activity with code -2 and the user-cancel message, as
 * the back key does when the WebView has no history.
 */
package tiktok.auth.web;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final TiktokAuthActivity activity;

    public CancelClickListener(TiktokAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithError(-2, "User cancelled the Authorization");
    }
}
