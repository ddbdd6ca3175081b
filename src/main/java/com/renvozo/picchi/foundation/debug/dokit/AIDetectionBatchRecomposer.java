/*
 * Composable content lambda that draws the AI detection batch top bar for an
 * AIDetectionBatchActivity. On each call it either skips, or caches a callback object built from
 * the activity in the composer's remembered slot and passes it to
 * AIDetectionBatchUiKt.AIDetectionBatchTopBar.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class AIDetectionBatchRecomposer implements Function2 {

    public final AIDetectionBatchActivity activity;

    public AIDetectionBatchRecomposer(AIDetectionBatchActivity aIDetectionBatchActivity) {
        this.activity = aIDetectionBatchActivity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Bits 0–1 of changed carry the caller's change state; when they equal 2, as with changed
        // = 2, shouldExecute is told nothing changed and may skip the body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2090806583, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.AIDetectionBatchActivity.onCreate.<anonymous> (AIDetectionBatchActivity.kt:77)");
            }
            AIDetectionBatchActivity aIDetectionBatchActivity = this.activity;
            boolean changedInstance = composer.changedInstance(aIDetectionBatchActivity);
            Object rememberedValue = composer.rememberedValue();
            // The callback is rebuilt only when the activity instance differs from the last
            // composition or the slot is still empty, so recompositions reuse one object.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new AIDetectionBatchActivity$onCreate$1$1$1(aIDetectionBatchActivity);
                composer.updateRememberedValue(rememberedValue);
            }
            AIDetectionBatchUiKt.AIDetectionBatchTopBar((Function0) ((KFunction) rememberedValue), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
