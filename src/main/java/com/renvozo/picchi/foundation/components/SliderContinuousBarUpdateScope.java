/*
 * Captures all arguments of one SliderContinuousBar call, including the value callback, start and
 * end callbacks, four colors and label, so Compose can invoke this with a Composer and replay the
 * call when its scope restarts. No default-parameter flags are kept, so only the recomputed
 * changed flags reach SliderContinuousBar.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderContinuousBarUpdateScope implements Function2 {
    public final long activeColor;
    public final long inactiveColor;
    public final long labelColor;
    public final Modifier modifier;
    public final Function0 onEnd;
    public final Function0 onStart;
    public final Function1 onValueChange;
    public final float strokeWidth;
    public final long thumbColor;
    public final String label;
    public final int changedFlags;

    /**
     * Argument order matches the order SliderContinuousBar takes them, with changedFlags last.
     */
    public SliderContinuousBarUpdateScope(Modifier modifier, float strokeWidth, Function1 onValueChange, long activeColor, long inactiveColor, long thumbColor, long labelColor, Function0 onStart, Function0 onEnd, String label,
            int changedFlags) {
        this.modifier = modifier;
        this.strokeWidth = strokeWidth;
        this.onValueChange = onValueChange;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.thumbColor = thumbColor;
        this.labelColor = labelColor;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.label = label;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).getClass();
        // Sets the lowest bit of the captured flags before updateChangedFlags; the changed
        // argument is only cast to Integer and never feeds the flags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SliderContinuousBarKt.SliderContinuousBar(modifier, strokeWidth, onValueChange, activeColor, inactiveColor, thumbColor, labelColor, onStart, onEnd, label, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
