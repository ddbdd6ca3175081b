/*
 * Handles a new slider value by storing it in both float states and then notifying three
 * callbacks, each read from its State at call time so the latest lambda runs.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderChangeHandler implements Function1 {
    public final State onChangeFirst;
    public final State onChangeSecond;
    public final State onChangeThird;
    public final MutableFloatState valueState;
    public final MutableFloatState displayState;

    public SliderChangeHandler(State onChangeFirst, State onChangeSecond, State onChangeThird, MutableFloatState valueState, MutableFloatState displayState) {
        this.onChangeFirst = onChangeFirst;
        this.onChangeSecond = onChangeSecond;
        this.onChangeThird = onChangeThird;
        this.valueState = valueState;
        this.displayState = displayState;
    }

    @Override
    public final Object invoke(Object input) {
        Float newVal = (Float) input;
        // Only unboxed, with no range limit, so 1.5 is stored as 1.5 in both states.
        float clamped = newVal;
        // Both states are written before any callback, so a callback that reads them sees the new
        // value; the callbacks run first, second, third, each with the same boxed input.
        valueState.setFloatValue(clamped);
        displayState.setFloatValue(clamped);
        ((Function1) onChangeFirst.getValue()).invoke(newVal);
        ((Function1) onChangeSecond.getValue()).invoke(newVal);
        ((Function1) onChangeThird.getValue()).invoke(newVal);
        return Unit.INSTANCE;
    }
}
