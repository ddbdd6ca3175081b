/*
 * A three-argument callback that copies its arguments, in order, into three captured float states.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThreeFloatStateSetter implements Function3 {

    public final MutableFloatState firstFloatState;

    public final MutableFloatState secondFloatState;

    public final MutableFloatState thirdFloatState;

    public ThreeFloatStateSetter(MutableFloatState firstFloatState, MutableFloatState secondFloatState, MutableFloatState thirdFloatState) {
        this.firstFloatState = firstFloatState;
        this.secondFloatState = secondFloatState;
        this.thirdFloatState = thirdFloatState;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // All three arguments are unboxed before any state is written, so a null or non-Float in
        // any position throws and leaves all three states unchanged.
        float firstValue = (Float) first;
        float secondValue = (Float) second;
        float thirdValue = (Float) third;
        // The states are then written in argument order, first to third.
        firstFloatState.setFloatValue(firstValue);
        secondFloatState.setFloatValue(secondValue);
        thirdFloatState.setFloatValue(thirdValue);
        return Unit.INSTANCE;
    }
}
