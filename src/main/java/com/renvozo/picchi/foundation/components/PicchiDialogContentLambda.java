/*
 * Composable content for PicchiDialog. When the composer must run, it passes the wrapped content
 * lambda to PicchiFixedFontScale so the content draws inside that scope. Otherwise it skips to the
 * end of its group.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.PicchiThemeKt;

// Content of PicchiDialog, rendered with a fixed font scale.
public final class PicchiDialogContentLambda implements Function2 {
    public final Function2 content;

    public PicchiDialogContentLambda(final Function2 content) {
        this.content = content;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (Integer)o2;
        // The body runs unless the low two bits are 2 with bit 0 clear. For example, 2 permits a
        // skip, and 3 or 0 runs.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(417377581, intValue, -1, "com.renvozo.picchi.foundation.components.PicchiDialog.<anonymous> (PicchiDialog.kt:20)");
            }
            // The changed flags are 0, so PicchiFixedFontScale gets no change information about
            // the content lambda.
            PicchiThemeKt.PicchiFixedFontScale(composer, 0, this.content);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
