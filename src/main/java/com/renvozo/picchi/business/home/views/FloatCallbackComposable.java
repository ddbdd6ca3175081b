/*
 * Restart body for ProfileListArea. It captures a CreatorDnaItem, a float, a one-argument callback
 * and a modifier, and each invoke from the Compose runtime calls the area again with the supplied
 * composer and the adjusted changed mask.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.CreatorDnaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FloatCallbackComposable implements Function2 {
    public final CreatorDnaItem model;
    /**
     * Passed unchanged as the second argument of ProfileListArea; this class does no range check
     * on it.
     */
    public final float fraction;
    public final Function1 onChange;
    public final Modifier modifier;
    public final int changedFlags;

    public FloatCallbackComposable(CreatorDnaItem model, float fraction, Function1 onChange, Modifier modifier, int changedFlags) {
        this.model = model;
        this.fraction = fraction;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Bit 0 marks a forced run, and the caller's other mask bits pass through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        CreatorDnaProfileComposables.ProfileListArea(model, this.fraction, onChange, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
