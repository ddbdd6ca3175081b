/*
 * Content lambda that forwards composition to a wrapped composable function, or skips its group
 * when the composer allows.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UploadButtonContent implements Function2 {
    public final Function2 content;

    public UploadButtonContent(Function2 content) {
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        // The first argument is false only when the low two bits of $changed are 2, and bit 0 is
        // passed along as the force flag.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(703376429, $changed, -1, "com.renvozo.picchi.business.home.views.UploadButton.<anonymous> (HomeIntroCard.kt:288)");
            }
            // The wrapped content receives the fixed flags 6 rather than this lambda's $changed.
            this.content.invoke($composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
