/*
 * Recomposition callback that draws LayerFlowEffectMapTestKt.EffectRunItemCard again for one
 * event. It passes the captured running flag, the run callback, and the inspect and save
 * callbacks, each of which takes one argument. The running flag is fixed when the object is built,
 * so a new value reaches the card only through a new instance.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EffectRunItemCardLambda implements Function2 {
    public final DebugDokitEvent event;
    public final boolean running;
    public final Function0 onRun;
    public final Function1 onInspect;
    public final Function1 onSave;
    public final int changed;

    public EffectRunItemCardLambda(DebugDokitEvent event, boolean running, Function0 onRun, Function1 onInspect, Function1 onSave, int changed) {
        this.event = event;
        this.running = running;
        this.onRun = onRun;
        this.onInspect = onInspect;
        this.onSave = onSave;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is forced on the saved mask and the caller's mask is ignored, so a saved 0 is sent
        // as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        LayerFlowEffectMapTestKt.EffectRunItemCard(event, running, onRun, onInspect, onSave, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
