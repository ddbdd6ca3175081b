/*
 * Recomposition callback that draws LayerFlowEffectMapTestKt.EffectMapTopBar again with the
 * captured back callback, reusing the changed mask recorded when it was built.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DebugActivityTopBarLambda implements Function2 {
    public final Function0 onBack;
    public final int changed;

    public DebugActivityTopBarLambda(Function0 onBack, int changed) {
        this.onBack = onBack;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer2 = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The incoming mask is dropped and bit 0 is forced on the saved one, so 2 becomes 3; the
        // top bar is therefore not skipped on this pass.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        LayerFlowEffectMapTestKt.EffectMapTopBar(onBack, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
