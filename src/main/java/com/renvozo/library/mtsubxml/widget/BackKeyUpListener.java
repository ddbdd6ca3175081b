/*
 * Dialog key listener that consumes only the release of the back key.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyUpListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Press events return false and pass on to the dialog; only the ACTION_UP event is
        // consumed.
        return keyCode == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP;
    }
}
