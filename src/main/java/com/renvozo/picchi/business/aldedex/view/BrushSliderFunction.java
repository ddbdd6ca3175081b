/*
 * Stores the eleven values of one AldeDexAdjustSlider call and re-issues that call against
 * whatever composer invoke receives. The boxed changed argument is unboxed only, and all
 * recomposition decisions come from the two stored masks.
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
 * Restart body for AldeDexAdjustSlider. min and max are passed through as captured, and nothing
 * here checks that strength lies between them.
 */
public final class BrushSliderFunction implements Function2 {
    public final Modifier modifier;
    public final float strength;
    public final Function1 onChange;
    public final Function0 onStart;
    public final Function0 onEnd;
    public final float min;
    public final float max;
    public final boolean enabled;
    public final Function1 onValueChanged;
    /**
     * Mask whose lowest bit is forced on at replay, then normalised by updateChangedFlags.
     */
    public final int flags;
    /**
     * Second int for AldeDexAdjustSlider. Unlike flags, it is handed over raw, without
     * updateChangedFlags or any added bit.
     */
    public final int flags2;

    public BrushSliderFunction(Modifier modifier, float strength, Function1 onChange, Function0 onStart, Function0 onEnd, float min, float max, boolean enabled, Function1 onValueChanged, int flags, int flags2) {
        this.modifier = modifier;
        this.strength = strength;
        this.onChange = onChange;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.min = min;
        this.max = max;
        this.enabled = enabled;
        this.onValueChanged = onValueChanged;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // The floats strength, min and max go out exactly as captured, and enabled and both value
        // callbacks keep their original identity. With flags 4, the first mask becomes
        // updateChangedFlags(5).
        AldeDexAdjustSliderKt.AldeDexAdjustSlider(this.modifier, this.strength, this.onChange, this.onStart, this.onEnd, this.min, this.max, this.enabled, this.onValueChanged, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.flags2);
        return Unit.INSTANCE;
    }
}
