/*
 * Dialog click listener that clears LanveBexPayApiHelper.popupShown only for the negative button,
 * whose id DialogInterface defines as -2.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class PayDialogNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (n == -2) {
            LanveBexPayApiHelper.popupShown = false;
        }
    }
}
