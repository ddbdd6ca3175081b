/*
 * Begins a drag from a new value without clamping: stores it as given in both float states, marks
 * dragging true, then passes it to the start and change callbacks in that order.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderDragStartHandler implements Function1 {
    public final MutableFloatState displayState;
    public final MutableState draggingState;
    public final State onChange;
    public final State onStart;
    public final MutableFloatState valueState;

    public SliderDragStartHandler(State onStart, State onChange, MutableFloatState valueState, MutableFloatState displayState, MutableState draggingState) {
        this.onStart = onStart;
        this.onChange = onChange;
        this.valueState = valueState;
        this.displayState = displayState;
        this.draggingState = draggingState;
    }

    @Override
    public final Object invoke(Object input) {
        Float newVal = (Float) input;
        valueState.setFloatValue(newVal);
        displayState.setFloatValue(newVal);
        // Set before the callbacks, so they see dragging as true; unlike the clamped variant,
        // onStart here takes the value as its argument.
        draggingState.setValue(Boolean.TRUE);
        ((Function1) onStart.getValue()).invoke(newVal);
        ((Function1) onChange.getValue()).invoke(newVal);
        return Unit.INSTANCE;
    }
}
