/*
 * Composable button content for the effect-run inspect dialog: a Material3 TextButton that calls
 * onClick and shows DebugComposables2.inspectDialogButtonContent as its label.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class EffectRunInspectButton implements Function2 {

    public final Function0 onClick;

    public EffectRunInspectButton(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The body is skipped when bits 0–1 of changed equal 2, meaning no argument changed;
        // changed = 1 gives 1, so the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-34067465, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.EffectRunInspectDialog.<anonymous> (LayerFlowEffectMapTestActivity.kt:521)");
            }
            ComposableLambda content = DebugComposables2.inspectDialogButtonContent;
            // Unlike ActionTextButton, onClick is passed straight through without
            // rememberClickHandler; mask 510 leaves every parameter between onClick and content at
            // its default.
            ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (Function3) content, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
