/*
 * Kind-selected deferred action: kind 0 logs and signals completion on an ApiCallback, and any
 * other kind sets a Compose MutableState to false.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContractCompleteAction implements Function0 {
    public final int kind;
    public final Object target;

    public ContractCompleteAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target is cast per kind, so callers must pair kind 0 with an ApiCallback and every other
        // kind with a MutableState.
        switch (kind) {
            case 0: {
                final ApiCallback apiCallback = (ApiCallback) this.target;
                SSLog.d("LanveBexApiHelper", "getUserContract->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
            }
            default: {
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
