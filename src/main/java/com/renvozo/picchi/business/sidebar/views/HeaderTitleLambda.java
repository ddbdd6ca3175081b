/*
 * Draws a 24 sp icon-font glyph in the palette's contentPrimary color with no modifier. It is a
 * composable body that skips to the group end when the composer permits.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.foundation.style.ColorPalette;
import app.foundation.style.IconFont;
import app.foundation.style.PicchiColors;

public final class HeaderTitleLambda implements Function2 {

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int changed = ((Integer) o2).intValue();
        // A changed mask whose low two bits are 2 lets shouldExecute skip; 6 gives 6 & 3 = 2, so
        // it may skip, while 5 gives 1 and runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(554453657, changed, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarHeaderViewKt.lambda$554453657.<anonymous> (SidebarHeaderView.kt:254)");
            }
            // The inner span around the palette read must close before the outer one, so the two
            // traceEventEnd calls run in that order.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            long contentPrimary = ((PicchiColors) composer.consume(ColorPalette.localPalette)).contentPrimary;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            IconFont.IconFontRes(2131952688, null, contentPrimary, 0.0f, TextUnitKt.getSp(24), null, composer, 24582, 42);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
