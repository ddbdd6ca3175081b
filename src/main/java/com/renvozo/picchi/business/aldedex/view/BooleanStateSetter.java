/*
 * Writes each value it receives into the captured MutableState and returns Unit, acting as a
 * one-argument change callback.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanStateSetter implements Function1 {

    public final MutableState state;

    public BooleanStateSetter(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-Boolean argument throws ClassCastException here; null passes the cast and is
        // stored.
        state.setValue((Boolean) value);
        return Unit.INSTANCE;
    }
}
