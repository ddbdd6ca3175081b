/*
 * Restarts LayerFlowEffectMapTestUiKt.EffectRunInspectDialog with the captured effect run, dismiss
 * callback and rect-change callback. It reuses the change mask saved at construction whenever
 * Compose invokes it with a composer.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EffectRunInspectDialogRecomposer implements Function2 {
    public final EffectRunUiState effectRun;
    public final Function0 onDismiss;
    public final Function1 onRectChange;
    public final int changed;

    public EffectRunInspectDialogRecomposer(EffectRunUiState effectRunUiState, Function0 function0, Function1 function1, int i) {
        this.effectRun = effectRunUiState;
        this.onDismiss = function0;
        this.onRectChange = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        // The int argument is discarded; setting bit 0 through | 1 turns a stored mask of 4 into 5
        // before updateChangedFlags.
        LayerFlowEffectMapTestUiKt.EffectRunInspectDialog(this.effectRun, this.onDismiss, this.onRectChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
