/*
 * Reruns the payment held in a PayRetryHelper whenever any dialog button is clicked, since the
 * button index is not checked.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class PayRetryClickListener implements DialogInterface.OnClickListener {

    public final LanveBexPayApiHelper.PayRetryHelper helper;

    public PayRetryClickListener(LanveBexPayApiHelper.PayRetryHelper payRetryHelper) {
        helper = payRetryHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LanveBexPayApiHelper.PayRetryHelper payRetryHelper = helper;
        // Passes the fixed flags true and false to retryPay on every retry.
        LanveBexPayApiHelper.retryPay(payRetryHelper.payHelper, payRetryHelper.callback, true, false);
    }
}
