/*
 * Behaves like FloatStateSetter: each call stores the given value in the captured float state and
 * returns Unit.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatValueSetter implements Function1 {

    public final MutableFloatState valueState;

    public FloatValueSetter(MutableFloatState valueState) {
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a non-null Float, or the cast or unboxing throws before the state
        // changes.
        valueState.setFloatValue((Float) value);
        return Unit.INSTANCE;
    }
}
