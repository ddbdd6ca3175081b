/*
 * Composable content that draws a Material3 TextButton. Its click handler comes from
 * ButtonHelper.rememberOnClick wrapping the captured callback, and its label is
 * DebugComposables.textButtonContent. The body can be skipped when the mask allows, and it emits
 * trace events only while tracing is active.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.renvozo.picchi.foundation.ext.ButtonHelper;

public final class WeakRechargeCallback implements Function2 {
    public final Function0 onClick;

    public WeakRechargeCallback(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1004950644, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous>.<anonymous> (ConfigDebugActivity.kt:142)");
            }

            // Mask 510 sets bits 1 through 8, so only the click handler and the content lambda are
            // supplied, and the eight arguments between them take their defaults.
            ButtonKt.TextButton(ButtonHelper.rememberOnClick(onClick, composer, 0), null, false, null, null, null, null, null, null, (Function3) DebugComposables.textButtonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
