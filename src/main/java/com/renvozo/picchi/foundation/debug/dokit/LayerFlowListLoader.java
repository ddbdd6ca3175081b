/*
 * Loader lambda that passes the held state and item list to invoke$loadItems of the layer-flow
 * test content and returns whatever that call returns.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class LayerFlowListLoader implements Function0<Object> {

    public final List items;

    public final MutableState state;

    public LayerFlowListLoader(List items, MutableState state) {
        this.items = items;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        List list = this.items;
        // The state goes first and the list second, the reverse of the constructor's order.
        return LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$2$1$2$2$1$2$1$1.invoke$loadItems(this.state, list);
    }
}
