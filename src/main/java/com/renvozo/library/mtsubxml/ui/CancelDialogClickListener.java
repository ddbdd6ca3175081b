/*
 * Clears the fragment's pending-confirm flag when the dialog's negative button is clicked; other
 * buttons leave the flag as it is.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public CancelDialogClickListener(MDSubDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final MDSubDialogFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -2: negative button
        if (which == -2) {
            this.fragment.pendingConfirm = false;
        }
    }
}
