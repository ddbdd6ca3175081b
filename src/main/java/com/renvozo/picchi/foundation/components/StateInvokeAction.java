/*
 * Callback that reads the State when invoked and calls the Function0 it holds, so each invocation
 * uses the latest function rather than the one present at construction.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateInvokeAction implements Function0 {
    public final State state;

    public StateInvokeAction(final State state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        ((Function0)this.state.getValue()).invoke();
        return Unit.INSTANCE;
    }
}
