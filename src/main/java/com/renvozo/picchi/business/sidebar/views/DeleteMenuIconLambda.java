/*
 * Draws a 24 dp icon-font glyph tinted with the palette's backgroundWarning color. It is a
 * composable body that takes a composer and a changed-bit mask, and it jumps over its group when
 * the composer allows a skip.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.foundation.style.ColorPalette;
import app.foundation.style.IconFont;
import app.foundation.style.PicchiColors;

public final class DeleteMenuIconLambda implements Function2 {
    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        int intValue = ((Integer) o2).intValue();
        // When the mask's low two bits equal 2, shouldExecute may skip the body; a mask of 2
        // passes false, while a mask of 0 passes true.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(737698988, intValue, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarDeleteMenuViewKt.lambda$737698988.<anonymous> (SidebarDeleteMenuView.kt:57)");
            Modifier size = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24));
            // This inner trace span covers only the palette lookup and is closed straight after
            // it, so start and end calls stay paired.
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            long iconColor = ((PicchiColors) composer.consume(ColorPalette.localPalette)).backgroundWarning;
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
            IconFont.IconFontRes(2131952645, size, iconColor, 0.0f, TextUnitKt.getSp(24), null, composer, 24630, 40);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else {
            // A skipped run must still move the composer past this group so that later slots line
            // up.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
