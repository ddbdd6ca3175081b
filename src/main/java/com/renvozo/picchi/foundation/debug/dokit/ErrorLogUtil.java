/*
 * Composable content for an AIDetectionBatchActivity that draws ItemCallback.BatchScreen. When the
 * body is not skipped, it reuses a callback remembered in the composition. It replaces that
 * callback with a new AIDetectionBatchActivity$onCreate$1$1$1 built on the activity only on the
 * first composition, or when the activity instance differs from the last one seen. It then passes
 * the callback to BatchScreen with mask 0.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class ErrorLogUtil implements Function2 {
    public final AIDetectionBatchActivity activity;

    public ErrorLogUtil(AIDetectionBatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer2 = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        int stable = AIDetectionBatchActivity.stable;
        // If the low two bits of the mask are 2, Compose may skip to the group end; 0, 1 or 3 run
        // the body, and bit 0 forces it.
        if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2090806583, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.AIDetectionBatchActivity.onCreate.<anonymous> (AIDetectionBatchActivity.kt:77)");
            }

            AIDetectionBatchActivity current = activity;
            boolean changedInstance = composer2.changedInstance(current);
            Object remembered = composer2.rememberedValue();
            if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                remembered = new AIDetectionBatchActivity$onCreate$1$1$1(current);
                composer2.updateRememberedValue(remembered);
            }
            Function0 function0 = (Function0) (KFunction)remembered;

            ItemCallback.BatchScreen((Function0) function0, composer2, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
