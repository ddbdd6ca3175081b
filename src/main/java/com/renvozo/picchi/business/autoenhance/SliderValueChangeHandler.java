/*
 * Writes the first Float of a two-value callback into the captured state's animatedValue; for
 * example, (0.4, 0.9) stores 0.4.
 */
package com.renvozo.picchi.business.autoenhance;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SliderValueChangeHandler implements Function2 {

    public final AutoEnhanceBubbleFlowState sliderState;

    public SliderValueChangeHandler(AutoEnhanceBubbleFlowState autoEnhanceBubbleFlowState) {
        this.sliderState = autoEnhanceBubbleFlowState;
    }

    @Override
    public final Object invoke(Object value, Object other) {
        float floatValue = ((Float) value).floatValue();
        ((Float) other).floatValue();
        // The second value is cast, so a non-Float still throws, but it never reaches the state.
        this.sliderState.animatedValue.setFloatValue(floatValue);
        return Unit.INSTANCE;
    }
}
