/*
 * Routes a back-key release on a dialog to the fragment's own back handling and consumes it. Every
 * key event is logged first, with its code, its action and whether the fragment is attached.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renvozo.library.talnenix.core.log.SSLog;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public BackKeyListener(LanveBexDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final LanveBexDialogFragment fragment;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        SSLog.i("VipBackKey", null, "dialog.onKey keyCode=" + keyCode + " action=" + keyEvent.getAction() + " isAdded=" + this.fragment.isAdded());
        // 4: back key, 1: key up
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            // Returning false leaves other keys, and the back-key press-down, to the dialog's
            // default handling.
            return false;
        }
        this.fragment.handleBackPressed();
        return true;
    }
}
