/*
 * Re-runs LayerFlowEffectMapTestUiKt.EffectRunItemCard with the arguments it captured, so the
 * Compose runtime can restart that card as a (Composer, Int) function. Each invoke forwards the
 * stored state, flag, three callbacks and change mask together with the composer it receives.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CommonSettingRecomposer implements Function2 {
    public final EffectRunUiState owner;
    public final boolean second;
    public final Function0 onSecond;
    public final Function1 onSelectOverlay;
    public final Function1 onToggleExpanded;
    public final int changed;

    public CommonSettingRecomposer(EffectRunUiState effectRunUiState, boolean z, Function0 function0, Function1 function1, Function1 function12, int i) {
        this.owner = effectRunUiState;
        this.second = z;
        this.onSecond = function0;
        this.onSelectOverlay = function1;
        this.onToggleExpanded = function12;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(Composer composer, int i) {
        // The int passed in is ignored and the stored mask is used with bit 0 set, e.g. changed =
        // 6 becomes 7 before updateChangedFlags.
        LayerFlowEffectMapTestUiKt.EffectRunItemCard(this.owner, this.second, this.onSecond, this.onSelectOverlay, this.onToggleExpanded, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
