/*
 * On invoke, sets the loading state to true and the result state to false. It then passes the
 * scope and a new block object built from both states to BuildersKt.c.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ConfigDebugLaunchAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState loadingState;
    public final MutableState resultState;

    public ConfigDebugLaunchAction(CoroutineScope scope, MutableState loadingState, MutableState resultState) {
        this.scope = scope;
        this.loadingState = loadingState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        // Both states are written before the block object is created, so anyone reading them sees
        // loading true and result false from that point on.
        this.loadingState.setValue(Boolean.TRUE);
        this.resultState.setValue(Boolean.FALSE);
        BuildersKt.c(this.scope, null, null, new ConfigDebugActivityKt$ConfigDebugScreen$5$1$1$1$2$1$1$3$1$1(this.resultState, this.loadingState, null), 3);
        return Unit.INSTANCE;
    }
}
