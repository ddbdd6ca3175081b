/*
 * Dismiss listener that clears the PopupManager's current-popup reference when that popup closes.
 */
package com.renvozo.library.mtsubxml.widget;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupManager manager;
    public final PopupWindow popup;

    @Override
    public final void onDismiss() {
        PopupWindow popup = this.popup;
        PopupManager manager = this.manager;
        // Reference check: if the manager already holds a newer popup, this stale dismissal leaves
        // the newer one in place.
        if (manager.popupWindow == popup) {
            manager.popupWindow = null;
        }
    }

    public PopupDismissListener(PopupManager manager, PopupWindow popup) {
        this.manager = manager;
        this.popup = popup;
    }
}
