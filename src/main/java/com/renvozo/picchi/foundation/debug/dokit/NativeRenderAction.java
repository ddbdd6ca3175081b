/*
 * Click handler that flags a native render as running and passes the current path from pathState
 * to NativeRenderManager.render.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.layerflow.NativeRenderManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NativeRenderAction implements Function0 {

    public final MutableState runningState;
    public final MutableState pathState;

    public NativeRenderAction(MutableState mutableState, MutableState mutableState2) {
        this.runningState = mutableState;
        this.pathState = mutableState2;
    }

    @Override
    public final Object invoke() {
        String str;
        // Running is set to true before the null check, so a null path still leaves the flag set,
        // with no render call made.
        this.runningState.setValue(Boolean.TRUE);
        str = (String) this.pathState.getValue();
        if (str != null) {
            NativeRenderManager.render(str);
        }
        return Unit.INSTANCE;
    }
}
