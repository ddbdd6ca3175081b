/*
 * Recomposition callback that draws LayerFlowEffectMapTestKt.EffectRunInspectDialog again for a
 * captured DebugDokitEvent, together with the dismiss callback and one-argument action callback it
 * was built with. All four fields are final, so each call redraws the dialog with the same inputs.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EffectRunInspectDialogLambda implements Function2 {
    public final DebugDokitEvent event;
    public final Function0 onDismiss;
    public final Function1 onAction;
    public final int changed;

    public EffectRunInspectDialogLambda(DebugDokitEvent event, Function0 onDismiss, Function1 onAction, int changed) {
        this.event = event;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The mask argument is cast and then discarded. The saved mask is used instead, with bit 0
        // set so the call is forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        LayerFlowEffectMapTestKt.EffectRunInspectDialog(event, onDismiss, onAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
