/*
 * Ends a drag: reads the stored float, sets the dragging flag to false, then passes that float to
 * the end callback read from State.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SliderDragEndHandler implements Function0 {
    public final MutableState draggingState;
    public final State onEnd;
    public final MutableFloatState valueState;

    public SliderDragEndHandler(MutableFloatState valueState, MutableState draggingState, State onEnd) {
        this.onEnd = onEnd;
        this.valueState = valueState;
        this.draggingState = draggingState;
    }

    @Override
    public final Object invoke() {
        // Read first so onEnd receives the value stored by the last change, boxed because the
        // callback takes objects; onEnd sees dragging already false.
        Float currentVal = valueState.getFloatValue();
        draggingState.setValue(Boolean.FALSE);
        ((Function1) onEnd.getValue()).invoke(currentVal);
        return Unit.INSTANCE;
    }
}
