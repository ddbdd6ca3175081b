/*
 * Packs two state-changing actions into one class, selected by mode. Mode 0 adds 1 to a float
 * counter, and any other mode sets the state to Boolean.TRUE.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CounterOrFlagAction implements Function0 {
    public final int mode;
    public final MutableState state;

    public CounterOrFlagAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                {
                    // Mode 0 needs the state to also be a MutableFloatState; for example, a value
                    // of 2.0 becomes 3.0 after one call.
                    MutableFloatState counter = (MutableFloatState) this.state;
                    counter.setFloatValue(counter.getFloatValue() + 1.0F);
                    return Unit.INSTANCE;
                }
            default:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
