/*
 * Draws an icon-font glyph at 24 sp in the contentPrimary palette color, passing null for the
 * modifier, or skips to the group end when the composer allows it.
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

public final class NoSignInTextLambda implements Function2 {

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int changed = ((Integer) o2).intValue();
        // A skip is possible only when the mask's low two bits are 2; with a mask of 2, the first
        // argument to shouldExecute is false.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1522066040, changed, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarNoSignInViewKt.lambda$-1522066040.<anonymous> (SidebarNoSignInView.kt:191)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            // Reading the palette through consume ties this body to the current composition-local
            // value.
            long contentPrimary = ((PicchiColors) composer.consume(ColorPalette.localPalette)).contentPrimary;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            IconFont.IconFontRes(2131952688, null, contentPrimary, 0.0f, TextUnitKt.getSp(24), null, composer, 24582, 42);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The skip branch still needs skipToGroupEnd so that the composer's position matches
            // what a full run would leave.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
