/*
 * Click handler that opens the app market page for the running app's own package, using the
 * application context, then dismisses the update dialog.
 */
package com.renvozo.webview.protocol;

import android.content.Context;
import android.view.View;

import com.renvozo.library.util.AppUtils;

public final class RateAppClickListener implements View.OnClickListener {
    public RateAppClickListener(UpdateApp.UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        String packageName = view.getContext().getPackageName();
        Context ctx = context.getApplicationContext();
        AppUtils.openMarket(ctx, packageName);
        dialog.dismissAllowingStateLoss();
    }

    public final UpdateApp.UpdateDialog dialog;
}
