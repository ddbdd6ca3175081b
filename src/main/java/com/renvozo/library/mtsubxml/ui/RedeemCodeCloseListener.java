/*
 * Dialog click handler that finishes the redeem-code activity whichever button is pressed, since
 * the button index is ignored.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class RedeemCodeCloseListener implements DialogInterface.OnClickListener {
    public final LanveBexRedeemCodeActivity activity;

    public RedeemCodeCloseListener(LanveBexRedeemCodeActivity lanveBexRedeemCodeActivity) {
        this.activity = lanveBexRedeemCodeActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
