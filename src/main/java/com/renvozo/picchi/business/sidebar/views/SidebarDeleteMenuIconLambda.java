/*
 * Draws a fixed 24dp icon in the theme's backgroundWarning colour, for use as a stateless
 * composable lambda. Each call checks the changed bits to decide whether to draw or to skip the
 * group. When tracing is active, it opens an outer trace event and, inside it, a nested one for
 * the colour lookup.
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

import theme.AppText;
import theme.PicchiColors;
import theme.PicchiThemeLocals;

public final class SidebarDeleteMenuIconLambda implements Function2 {

    public SidebarDeleteMenuIconLambda() {
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) startRestartGroup;
        // The body is skipped only when the low two bits equal 2 and bit 0 is clear. For example,
        // 2 gives (2&3)!=2 false and 2&1 = 0, so the composer may skip. A value of 3 or 1 makes it
        // draw.
        if (composer2.shouldExecute((num.intValue() & 3) != 2, num.intValue() & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(737698988, num.intValue(), -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarDeleteMenuViewKt.lambda$737698988.<anonymous> (SidebarDeleteMenuView.kt:57)");
            }
            // Gives the icon a fixed 24dp square, which matches the 24sp glyph size passed below.
            Modifier modifierSize = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            // Reads the colours from the composition local, so the icon follows whichever
            // PicchiColors is provided above it in the tree.
            PicchiColors picchiColors = composer2.consume(PicchiThemeLocals.LocalColors);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            AppText.Icon(2131952622, modifierSize, picchiColors.backgroundWarning, 0.0f, TextUnitKt.getSp(24), null, composer2, 24630, 40);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Tells the composer to reuse the output of the previous composition for this group,
            // because nothing was drawn this time.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
