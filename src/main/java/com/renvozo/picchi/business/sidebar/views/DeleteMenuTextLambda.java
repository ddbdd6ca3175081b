/*
 * Renders a string resource as 16 sp text in the palette's backgroundWarning color. It is a
 * composable body that takes a composer and a changed-bit mask, or it skips to the group end when
 * the composer permits.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.foundation.style.ColorPalette;
import app.foundation.style.PicchiColors;

public final class DeleteMenuTextLambda implements Function2 {
    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        int intValue = ((Integer) o2).intValue();
        // A skip is possible only when the mask's low two bits are 2; for example, 6 & 3 = 2
        // allows it, while 5 & 3 = 1 forces a run.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-2042565271, intValue, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarDeleteMenuViewKt.lambda$-2042565271.<anonymous> (SidebarDeleteMenuView.kt:46)");
            String label = StringResources_androidKt.stringResource(2131953449, composer, 6);
            long sp = TextUnitKt.getSp(16);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            // Color is read through consume from the current palette composition local, so it
            // follows whatever palette is provided above this body.
            long textColor = ((PicchiColors) composer.consume(ColorPalette.localPalette)).backgroundWarning;
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
            // Apart from the label, color, size, composer and trailing masks, every argument is
            // null, zero or false.
            TextKt.Text_Nvy7gAk(label, null, textColor, null, sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
