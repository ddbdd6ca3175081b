/*
 * Two-way callback selected by mode, with the single untyped target field cast to a different type
 * in each branch.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OrderFlowAction implements Function0 {
    public final int mode;
    public final Object target;

    public OrderFlowAction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 treats target as an ApiCallback and reports order completion after a log line;
        // any other mode treats target as a Compose MutableState and sets it to true, so a target
        // of the wrong type for the mode throws ClassCastException.
        switch (this.mode) {
            case 0:
                ApiCallback apiCallback = (ApiCallback) this.target;
                SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
