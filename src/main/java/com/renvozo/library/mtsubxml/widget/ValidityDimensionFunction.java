/*
 * Function0 that returns 8dp converted to pixels through DisplayUtils, for example 16px on a
 * density-2 screen.
 */
package com.renvozo.library.mtsubxml.widget;

import kotlin.jvm.functions.Function0;

import app.main.MainApplication;
import ui.display.DisplayUtils;

public final class ValidityDimensionFunction implements Function0 {
    @Override
    public final Object invoke() {
        return DisplayUtils.dpToPx(MainApplication.instance, 8.0F);
    }
}
