/*
 * A callback that writes each incoming value into the captured MutableFloatState and returns Unit.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatStateSetter implements Function1 {

    public final MutableFloatState floatState;

    public FloatStateSetter(MutableFloatState floatState) {
        this.floatState = floatState;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxing means null throws NullPointerException and a non-Float throws
        // ClassCastException, both before the state is written.
        floatState.setFloatValue((Float) value);
        return Unit.INSTANCE;
    }
}
