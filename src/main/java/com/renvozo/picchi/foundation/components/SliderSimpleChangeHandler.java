/*
 * Stores a new slider value unclamped in both float states, then passes it to the change callback
 * read from State at call time.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderSimpleChangeHandler implements Function1 {
    public final MutableFloatState displayState;
    public final State onChange;
    public final MutableFloatState valueState;

    public SliderSimpleChangeHandler(State onChange, MutableFloatState valueState, MutableFloatState displayState) {
        this.onChange = onChange;
        this.valueState = valueState;
        this.displayState = displayState;
    }

    @Override
    public final Object invoke(Object input) {
        Float newVal = (Float) input;
        // No range limit applies, so an input of -0.3 is stored as -0.3; both states are written
        // before onChange runs, so it sees them updated.
        float clamped = newVal;
        valueState.setFloatValue(clamped);
        displayState.setFloatValue(clamped);
        ((Function1) onChange.getValue()).invoke(newVal);
        return Unit.INSTANCE;
    }
}
