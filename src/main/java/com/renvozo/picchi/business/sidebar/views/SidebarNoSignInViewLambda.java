/*
 * Draws a 24sp icon in the theme's contentPrimary colour with no modifier, as a stateless
 * composable lambda. It uses the same two-bit skip check as the other singleton lambdas. When
 * tracing is active, the colour lookup runs inside its own nested trace event.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AppText;
import theme.PicchiColors;
import theme.PicchiThemeLocals;

public final class SidebarNoSignInViewLambda implements Function2 {

    public SidebarNoSignInViewLambda() {
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) startRestartGroup;
        // The body is skipped only when the low bits are exactly 2 and the force bit is clear. For
        // example, 6 gives 6&3 = 2 and 6&1 = 0, so the body may skip, while 7 forces it to draw.
        if (composer2.shouldExecute((num.intValue() & 3) != 2, num.intValue() & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1522066040, num.intValue(), -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarNoSignInViewKt.lambda$-1522066040.<anonymous> (SidebarNoSignInView.kt:191)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            // The colour comes from the LocalColors composition local, so a different provided
            // theme changes the tint without any change here.
            PicchiColors picchiColors = composer2.consume(PicchiThemeLocals.LocalColors);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // The modifier is null here, unlike the sibling icon lambdas, which pass a 24dp size
            // modifier. The integer arguments after the composer differ from theirs accordingly.
            AppText.Icon(2131952665, null, picchiColors.contentPrimary, 0.0f, TextUnitKt.getSp(24), null, composer2, 24582, 42);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
