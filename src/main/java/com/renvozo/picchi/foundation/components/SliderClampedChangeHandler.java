/*
 * Handles a new slider value by clamping it to 0..1, storing the clamped value in both float
 * states and passing the raw value to the current change callback.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SliderClampedChangeHandler implements Function1 {
    public final MutableFloatState displayState;
    public final State onChange;
    public final MutableFloatState valueState;

    public SliderClampedChangeHandler(State onChange, MutableFloatState valueState, MutableFloatState displayState) {
        this.onChange = onChange;
        this.valueState = valueState;
        this.displayState = displayState;
    }

    @Override
    public final Object invoke(Object input) {
        Float newVal = (Float) input;
        // Example: 1.3 is stored as 1.0 and -0.2 as 0.0, yet onChange still receives 1.3 or -0.2.
        float clamped = RangesKt.coerceIn(newVal.floatValue(), 0.0F, 1.0F);
        valueState.setFloatValue(clamped);
        displayState.setFloatValue(clamped);
        ((Function1) onChange.getValue()).invoke(newVal);
        return Unit.INSTANCE;
    }
}
