/*
 * Dialog button listener that closes the redeem code activity by finishing it, whichever button
 * was clicked.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class RedeemCodeFinishListener implements DialogInterface.OnClickListener {
    public final LanveBexRedeemCodeActivity activity;

    public RedeemCodeFinishListener(LanveBexRedeemCodeActivity lanveBexRedeemCodeActivity) {
        this.activity = lanveBexRedeemCodeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = LanveBexRedeemCodeActivity.themeRes;
        this.activity.finish();
    }
}
