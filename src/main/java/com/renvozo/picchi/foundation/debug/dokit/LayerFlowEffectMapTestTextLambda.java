/*
 * Composable content that draws a captured string as a Material3 Text. It can be skipped when the
 * changed mask allows, and it emits trace events only while tracing is active.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayerFlowEffectMapTestTextLambda implements Function2 {
    public final String text;

    public LayerFlowEffectMapTestTextLambda(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(799565954, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.LayerFlowEffectMapTestContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LayerFlowEffectMapTestActivity.kt:262)");
            }

            // Mask 262142 has bits 1 through 17 set, so every argument after the string takes its
            // default and the nulls and zeros passed here are ignored; only the text is supplied.
            TextKt.Text_Nvy7gAk(text, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
