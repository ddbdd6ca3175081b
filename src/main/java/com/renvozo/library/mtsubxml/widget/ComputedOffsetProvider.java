/*
 * Returns a vertical offset in pixels: 42% of the screen height, truncated to int, minus the
 * status bar height. For example, 2000 gives 840, and with an 80 px status bar the result is 760.
 */
package com.renvozo.library.mtsubxml.widget;

import app.main.MainApplication;
import kotlin.jvm.functions.Function0;
import ui.display.DisplayUtils;

public final class ComputedOffsetProvider implements Function0 {
    @Override
    public final Object invoke() {
        return (int) (((Number) ToastUtils.screenHeight.getValue()).intValue() * 0.42f) - DisplayUtils.getStatusBarHeight(MainApplication.instance);
    }
}
