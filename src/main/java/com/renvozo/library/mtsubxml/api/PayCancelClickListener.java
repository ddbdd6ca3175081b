/*
 * Clears LanveBexPayApiHelper.canShowPayDialog only when the dialog's negative button is pressed;
 * other buttons change nothing.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class PayCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == -2) {
            LanveBexPayApiHelper.canShowPayDialog = false;
        }
    }
}
