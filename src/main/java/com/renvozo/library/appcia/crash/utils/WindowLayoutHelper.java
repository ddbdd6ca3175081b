/*
 * Makes the given window layout params fit insets whether or not those insets are currently
 * visible.
 */
package com.renvozo.library.appcia.crash.utils;

import android.view.WindowManager;

public final class WindowLayoutHelper {
    public static void ignoreInsetsVisibility(WindowManager.LayoutParams param) {
        param.setFitInsetsIgnoringVisibility(true);
    }
}
