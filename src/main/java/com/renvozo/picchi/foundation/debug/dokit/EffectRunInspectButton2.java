/*
 * Draws a TextButton labelled by EffectRunComposableSingletons.inspectButtonLabel for one effect
 * run, but only when the run has an outputImagePath. With a null path it records an empty group
 * and draws nothing. The button's click is a k_2 object built from onInspect and the path; it is
 * remembered in the composer and rebuilt when either of them changes.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.k_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class EffectRunInspectButton2 implements Function2 {
    public final EffectRunUiState effectRun;
    public final Function1 onInspect;

    public EffectRunInspectButton2(EffectRunUiState effectRunUiState, Function1 function1) {
        this.effectRun = effectRunUiState;
        this.onInspect = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1537165771, i, -1, "com.renvozo.picchi.foundation.debug.dokit.EffectRunInspectDialog.<anonymous> (LayerFlowEffectMapTestActivity.kt:526)");
            }
            // The path is read into a local, so the null check and the remembered action use the
            // same value.
            final String str = this.effectRun.outputImagePath;
            if (str == null) {
                // The two branches use different group keys, so switching between a null and a
                // non-null path swaps the group instead of reusing slots from the other branch.
                composer.startReplaceGroup(-764133081);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-764133080);
                final Function1 function1 = this.onInspect;
                boolean changed = composer.changed(function1) | composer.changed(str);
                Object obj = composer.rememberedValue();
                if (changed || obj == Composer.Companion.getEmpty()) {
                    obj = new k_2(1, function1, str);
                    composer.updateRememberedValue(obj);
                }
                // The remembered action goes straight to onClick, with no debounce wrapper.
                ButtonKt.TextButton((Function0) obj, null, false, null, null, null, null, null, null, (Function3) EffectRunComposableSingletons.inspectButtonLabel, composer, 805306368, 510);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
