package com.renvozo.library.mtsubxml.widget;

import kotlin.jvm.functions.Function0;

import app.startup.AppApplication;
import display.DisplayUtils;

/**
 * Returns 8dp converted to pixels using the application context.
 */
public final class ValidityDimensionFunction implements Function0 {
    @Override
    public final Object invoke() {
        return DisplayUtils.dpToPx(AppApplication.instance, 8.0F);
    }
}
