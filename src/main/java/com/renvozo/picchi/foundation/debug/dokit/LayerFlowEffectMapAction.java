/*
 * Returns whatever copyToItems yields for the stored state and item list. Unlike the other
 * zero-argument actions here, its result is returned rather than replaced by Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class LayerFlowEffectMapAction implements Function0 {
    public final List items;
    public final MutableState state;

    public LayerFlowEffectMapAction(List items, MutableState state) {
        this.items = items;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$2$1$2$2$1$2$1$1.copyToItems(this.state, this.items);
    }
}
