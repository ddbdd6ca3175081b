/*
 * Returns 4 dp as a float pixel value, resolved against the application instance and boxed for
 * Function0 callers.
 */
package com.renvozo.library.mtsubxml.widget;

import app.main.MainApplication;
import kotlin.jvm.functions.Function0;
import ui.display.DisplayUtils;

public final class FourDpProvider implements Function0 {
    @Override
    public final Object invoke() {
        return DisplayUtils.dpToPxFloat(MainApplication.instance, 4f);
    }
}
