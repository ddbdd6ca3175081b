/*
 * Handles one slider value as a complete step: clamps it to 0..1, stores it in both float states,
 * then runs three callbacks read from State at call time. The State in valueState holds a
 * no-argument function that runs first; valueState2 is the float state.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SliderContinuousChangeHandler implements Function1 {
    public final State valueState;
    public final State onChange;
    public final State onEnd;
    public final MutableFloatState valueState2;
    public final MutableFloatState displayState;

    public SliderContinuousChangeHandler(State valueState, State onChange, State onEnd, MutableFloatState valueState2, MutableFloatState displayState) {
        this.valueState = valueState;
        this.onChange = onChange;
        this.onEnd = onEnd;
        this.valueState2 = valueState2;
        this.displayState = displayState;
    }

    @Override
    public final Object invoke(Object input) {
        Float newVal = (Float) input;
        // Example: 1.4 stores 1.0 in valueState2 and displayState, while onChange below receives
        // the raw 1.4 between the two no-argument calls.
        float clamped = RangesKt.coerceIn(newVal.floatValue(), 0.0F, 1.0F);
        valueState2.setFloatValue(clamped);
        displayState.setFloatValue(clamped);
        ((Function0) valueState.getValue()).invoke();
        ((Function1) onChange.getValue()).invoke(newVal);
        ((Function0) onEnd.getValue()).invoke();
        return Unit.INSTANCE;
    }
}
