/*
 * Turns off enforced navigation bar contrast on the given window; the call needs API 29 or later.
 */
package com.renvozo.picchi.business.home.views;

import android.view.Window;

public final class WindowUtils {
    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
