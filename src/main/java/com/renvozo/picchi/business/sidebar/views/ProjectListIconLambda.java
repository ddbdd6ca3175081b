/*
 * Draws a 24 sp icon-font glyph inside a 24 dp box, tinted with the palette's contentPrimary
 * color. It is a composable body that skips to the group end when allowed.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.foundation.style.ColorPalette;
import app.foundation.style.IconFont;
import app.foundation.style.PicchiColors;

public final class ProjectListIconLambda implements Function2 {

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int changed = ((Integer) o2).intValue();
        // A mask of 2 or 6, whose low bits are 2, passes false and allows a skip; a mask of 0, 1
        // or 3 passes true.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-706165627, changed, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarProjectListViewKt.lambda$-706165627.<anonymous> (SidebarProjectListView.kt:238)");
            }
            // The size modifier is built before the palette read and passed as the second
            // argument, whereas the header and no-sign-in glyphs pass null there.
            Modifier size = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            long contentPrimary = ((PicchiColors) composer.consume(ColorPalette.localPalette)).contentPrimary;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Because sp scales with the font scale and dp does not, the glyph and its 24 dp box
            // match only at the default font scale.
            IconFont.IconFontRes(2131952703, size, contentPrimary, 0.0f, TextUnitKt.getSp(24), null, composer, 24630, 40);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
