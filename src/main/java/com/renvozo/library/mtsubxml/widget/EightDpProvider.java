/*
 * Returns 8 dp as pixels, resolved against the application instance and boxed as Object for
 * Function0 callers.
 */
package com.renvozo.library.mtsubxml.widget;

import app.main.MainApplication;
import kotlin.jvm.functions.Function0;
import ui.display.DisplayUtils;

public final class EightDpProvider implements Function0 {
    @Override
    public final Object invoke() {
        return DisplayUtils.dpToPx(MainApplication.instance, 8f);
    }
}
