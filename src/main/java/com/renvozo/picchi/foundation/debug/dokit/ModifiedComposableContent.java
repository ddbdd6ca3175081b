/*
 * Re-enters LayerFlowEffectMapTestContent with the modifier captured at construction, using a
 * Composer supplied by the caller. Each invoke rebuilds the changed mask from the captured value
 * and returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifiedComposableContent implements Function2 {
    public final Modifier var$modifier;
    public final int var$$changed;

    public ModifiedComposableContent(Modifier modifier, int changed) {
        var$modifier = modifier;
        var$$changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        Modifier modifier = var$modifier;
        // The lowest bit of the captured mask is set before normalising, so 0 becomes 1 and 6
        // becomes 7. updateChangedFlags then adjusts that mask for the recomposition call.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(var$$changed | 1);
        LayerFlowEffectMapTestUiKt.LayerFlowEffectMapTestContent(modifier, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
