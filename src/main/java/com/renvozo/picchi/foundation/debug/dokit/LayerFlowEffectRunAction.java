/*
 * Click handler for the layer flow effect map test. It clears the running flag, then hands a
 * LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$2$1$2$2$1$2$1$1 block to g_2.c on
 * the captured scope. That block receives the item list, the Context, and the loading, expanded,
 * result, message, selection and running states.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LayerFlowEffectRunAction implements Function0 {

    public final kotlinx.coroutines.K_2 scope;
    public final MutableState runningState;
    public final List items;
    public final Context context;
    public final MutableState loadingState;
    public final MutableState expandedState;
    public final MutableState resultState;
    public final MutableState messageState;
    public final MutableState selectionState;

    public LayerFlowEffectRunAction(kotlinx.coroutines.K_2 coroutineScope, MutableState mutableState, List list, Context context, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.scope = coroutineScope;
        this.runningState = mutableState;
        this.items = list;
        this.context = context;
        this.loadingState = mutableState2;
        this.expandedState = mutableState3;
        this.resultState = mutableState4;
        this.messageState = mutableState5;
        this.selectionState = mutableState6;
    }

    @Override
    public final Object invoke() {
        // runningState is set to false before the block is handed off, the opposite of
        // BatchDetectionStartAction, which sets its running state to true first.
        this.runningState.setValue(Boolean.FALSE);
        kotlinx.coroutines.g_2.c(this.scope, null, null, new LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$2$1$2$2$1$2$1$1(this.items, this.context, this.loadingState, this.expandedState, this.resultState, this.messageState, this.selectionState, this.runningState, null), 3);
        return Unit.INSTANCE;
    }
}
