/*
 * Function0 whose result depends on the index: index 0 yields an int height derived from the
 * screen height, and any other index yields Unit.
 */
package com.renvozo.library.mtsubxml.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.startup.AppApplication;
import display.DisplayUtils;

public final class IndexedFunction0 implements Function0 {
    public final int index;

    public IndexedFunction0(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // 42% of the screen height, truncated to int, minus the status bar height; for
                // example, 2000 * 0.42 = 840, and 840 - 60 gives 780.
                return (int) (((Number) WidgetHelper.screenHeight.getValue()).intValue() * 0.42F) - DisplayUtils.getStatusBarHeight(AppApplication.instance);
            default:
                return Unit.INSTANCE;
        }
    }
}
