/*
 * Begins a drag from a new value: clamps it to 0..1, stores it in both float states, marks
 * dragging true, then runs the start callback and the change callback in that order.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SliderClampedDragStartHandler implements Function1 {
    public final MutableFloatState displayState;
    public final MutableState draggingState;
    public final State onChange;
    public final State onStart;
    public final MutableFloatState valueState;

    public SliderClampedDragStartHandler(State onStart, State onChange, MutableFloatState valueState, MutableFloatState displayState, MutableState draggingState) {
        this.onStart = onStart;
        this.onChange = onChange;
        this.valueState = valueState;
        this.displayState = displayState;
        this.draggingState = draggingState;
    }

    @Override
    public final Object invoke(Object input) {
        Float newVal = (Float) input;
        // For input 1.2 both states hold 1.0, but onChange below gets the unclamped 1.2.
        float clamped = RangesKt.coerceIn(newVal.floatValue(), 0.0F, 1.0F);
        valueState.setFloatValue(clamped);
        displayState.setFloatValue(clamped);
        // Dragging is set before the callbacks run, so a start callback that reads draggingState
        // sees true; onStart takes no argument here.
        draggingState.setValue(Boolean.TRUE);
        ((Function0) onStart.getValue()).invoke();
        ((Function1) onChange.getValue()).invoke(newVal);
        return Unit.INSTANCE;
    }
}
