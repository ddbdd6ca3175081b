/*
 * Composable top bar content for a LayerFlowEffectMapTestActivity. It caches a w_2 object built
 * from the activity and 2 in the composer's remembered slot and passes it as the callback of
 * LayerFlowEffectMapTestUiKt.DebugActivityTopBar.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LayerFlowTestContent implements Function2 {

    public final LayerFlowEffectMapTestActivity activity;

    public LayerFlowTestContent(LayerFlowEffectMapTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // A changed value whose low two bits equal 2 lets the composer skip the body; any other
        // value runs it.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-611331467, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.LayerFlowEffectMapTestActivity.onCreate.<anonymous> (LayerFlowEffectMapTestActivity.kt:87)");
            }
            LayerFlowEffectMapTestActivity activity = this.activity;
            boolean changedInstance = composer.changedInstance(activity);
            Object rememberedValue = composer.rememberedValue();
            // A new object is built only on first composition or when the activity instance
            // changes, so recompositions pass the same callback to the top bar.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new androidx.compose.material3.carousel.w_2(activity, 2);
                composer.updateRememberedValue(rememberedValue);
            }
            LayerFlowEffectMapTestUiKt.DebugActivityTopBar((Function0) rememberedValue, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
