/*
 * Calls AutoEnhanceBubbleFlowContent in AutoEnhanceBubbleFlowKtKt with a captured modifier and
 * AutoEnhanceBubbleFlowState, using the Composer given to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceSliderWrapper implements Function2 {

    public final Modifier modifier;
    /**
     * This is the same state type whose animatedValue SliderValueChangeHandler writes.
     */
    public final AutoEnhanceBubbleFlowState sliderState;
    public final int changed;

    public AutoEnhanceSliderWrapper(Modifier modifier, AutoEnhanceBubbleFlowState sliderState, int changed) {
        this.modifier = modifier;
        this.sliderState = sliderState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Flags gain bit 0 (6 becomes 7) and pass through updateChangedFlags; the incoming Integer
        // is ignored.
        AutoEnhanceBubbleFlowKtKt.AutoEnhanceBubbleFlowContent(this.modifier, this.sliderState, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
