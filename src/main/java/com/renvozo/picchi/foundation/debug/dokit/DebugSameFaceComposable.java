/*
 * Composable body with no captured state that shows DebugSameFaceScreen when the Composer requires
 * the group to run, and otherwise skips to the group end. Trace events wrap the call while tracing
 * is on.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DebugSameFaceComposable implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-423293876, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons$DebugSameFaceActivityKt.lambda$-423293876.<anonymous> (DebugSameFaceActivity.kt:70)");
            }
            // Passes 0 as the changed mask; DebugSameFaceRecomposer calls the same screen with a
            // computed mask instead.
            DebugSameFaceActivityKt.DebugSameFaceScreen(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
