/*
 * Draws a 24dp-sized icon in the theme's contentPrimary colour, as a stateless composable lambda.
 * Apart from the icon resource and the colour, it works like the delete menu icon: it checks the
 * skip bits, wraps the theme colour lookup in a nested trace event, and draws the icon at 24sp.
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

public final class SidebarProjectListViewLambda implements Function2 {

    public SidebarProjectListViewLambda() {
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) startRestartGroup;
        // Execution is required unless the low two bits are 2 with bit 0 clear. In that case the
        // composer may skip and the else branch keeps the earlier output.
        if (composer2.shouldExecute((num.intValue() & 3) != 2, num.intValue() & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-706165627, num.intValue(), -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarProjectListViewKt.lambda$-706165627.<anonymous> (SidebarProjectListView.kt:238)");
            }
            // The fixed 24dp square keeps the icon's layout size equal to its 24sp glyph size.
            Modifier modifierSize = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            // Reads the theme colours at composition time, so the icon tint follows whatever
            // LocalColors provides at this point.
            PicchiColors picchiColors = composer2.consume(PicchiThemeLocals.LocalColors);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Uses the same trailing integer arguments as the delete menu icon, which also passes
            // a size modifier. The no-sign-in icon passes null there and uses different values.
            AppText.Icon(2131952680, modifierSize, picchiColors.contentPrimary, 0.0f, TextUnitKt.getSp(24), null, composer2, 24630, 40);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
