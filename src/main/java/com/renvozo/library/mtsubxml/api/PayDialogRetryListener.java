/*
 * Works the same as the positive listener: any click reruns doPay with the stored pay arguments
 * and callback and the flags true and false.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class PayDialogRetryListener implements DialogInterface.OnClickListener {
    public final LanveBexPayApiHelper.ProgressCheckCallback payArgs;

    public PayDialogRetryListener(final LanveBexPayApiHelper.ProgressCheckCallback payArgs) {
        this.payArgs = payArgs;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        LanveBexPayApiHelper.doPay(this.payArgs.payArgs, this.payArgs.payCallback, true, false);
    }
}
