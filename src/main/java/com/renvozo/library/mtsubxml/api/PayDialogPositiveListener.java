/*
 * Click listener that runs LanveBexPayApiHelper.doPay again with the stored callback's pay
 * arguments and pay callback, passing true then false, whichever button fired.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class PayDialogPositiveListener implements DialogInterface.OnClickListener {
    public final LanveBexPayApiHelper.ProgressCheckCallback payArgs;

    public PayDialogPositiveListener(final LanveBexPayApiHelper.ProgressCheckCallback payArgs) {
        this.payArgs = payArgs;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        LanveBexPayApiHelper.doPay(this.payArgs.payArgs, this.payArgs.payCallback, true, false);
    }
}
