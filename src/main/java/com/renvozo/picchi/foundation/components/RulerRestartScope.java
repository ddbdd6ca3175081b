/*
 * Captures every argument of one PicchiRuler.Ruler call, including the value range, change
 * callback, four colors and label, so Compose can invoke this with a Composer and replay the call
 * when its scope restarts. Unlike the button and progress bar scopes, no default-parameter flags
 * are kept, so Ruler receives only the recomputed changed flags.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class RulerRestartScope implements Function2 {
    public final long activeColor;
    public final String label;
    public final long inactiveColor;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final float strokeWidth;
    public final IntRange valueRange;
    public final long thumbColor;
    public final long labelColor;
    public final int changedFlags;

    public RulerRestartScope(Modifier modifier, float strokeWidth, IntRange valueRange, Function1 onValueChange, long activeColor, long inactiveColor, long thumbColor, long labelColor, String label, int changedFlags) {
        this.modifier = modifier;
        this.strokeWidth = strokeWidth;
        this.valueRange = valueRange;
        this.onValueChange = onValueChange;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.thumbColor = thumbColor;
        this.labelColor = labelColor;
        this.label = label;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).getClass();
        // Sets the lowest bit of the captured flags before updateChangedFlags adjusts them; the
        // changed argument is only cast to Integer, so null or another type throws.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PicchiRuler.Ruler(modifier, strokeWidth, valueRange, onValueChange, activeColor, inactiveColor, thumbColor, labelColor, label, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
