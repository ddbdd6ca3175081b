/*
 * Captures the arguments of one AldeDexAdjustSlider call and, on invoke, calls
 * AldeDexAdjustSliderKt.AldeDexAdjustSlider again with them and the given composer. The change int
 * passed to invoke is unboxed and discarded. The first flag word gets bit 0 set and goes through
 * updateChangedFlags, while changedBits1 is passed on raw.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for AldeDexAdjustSlider. Thickness, min, max and the formatter are replayed as
 * captured, and no range check happens here.
 */
public final class AldeDexSliderWrapper implements Function2 {
    public final Modifier modifier;
    public final float thickness;
    /**
     * onValueChange, onDragStart and onDragEnd keep their capture-time identity, so a restart does
     * not pick up newer callbacks from the caller.
     */
    public final Function1 onValueChange;
    public final Function0 onDragStart;
    public final Function0 onDragEnd;
    public final float minValue;
    public final float maxValue;
    public final boolean enabled;
    public final Function1 valueFormatter;
    public final int changedBits;
    public final int changedBits1;

    public AldeDexSliderWrapper(Modifier modifier, float thickness, Function1 onValueChange, Function0 onDragStart, Function0 onDragEnd, float minValue, float maxValue, boolean enabled, Function1 valueFormatter, int changedBits, int changedBits1) {
        this.modifier = modifier;
        this.thickness = thickness;
        this.onValueChange = onValueChange;
        this.onDragStart = onDragStart;
        this.onDragEnd = onDragEnd;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.enabled = enabled;
        this.valueFormatter = valueFormatter;
        this.changedBits = changedBits;
        this.changedBits1 = changedBits1;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        // The argument order must match the slider's signature; swapping two float fields such as
        // minValue and maxValue would still compile but would hand the slider a reversed range.
        AldeDexAdjustSliderKt.AldeDexAdjustSlider(this.modifier, this.thickness, this.onValueChange, this.onDragStart, this.onDragEnd, this.minValue, this.maxValue, this.enabled, this.valueFormatter, composer, updatedFlags, this.changedBits1);
        return Unit.INSTANCE;
    }
}
