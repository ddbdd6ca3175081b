/*
 * Restart lambda that calls LayerFlowEffectMapTestContent again with the modifier and flags saved
 * at construction, as a recompose scope does when it re-runs that composable.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRecomposeWrapper implements Function2<Composer, Integer, Unit> {

    public final Modifier modifier;

    public final int changed;

    public ContentRecomposeWrapper(Modifier modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Composer composer, Integer flags) {
        // The bar-one sets the lowest flag bit, which Compose reads as a forced call, and
        // updateChangedFlags adapts the rest for the restart. The incoming flags are ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LayerFlowEffectMapTestKt.LayerFlowEffectMapTestContent(this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
