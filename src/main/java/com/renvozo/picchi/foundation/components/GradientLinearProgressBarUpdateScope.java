/*
 * Captures every argument of one GradientLinearProgressBar call so Compose can invoke this with a
 * Composer and replay the call when the scope restarts; brush, color, progress, steps, stroke
 * width and modifier all go back unchanged.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GradientLinearProgressBarUpdateScope implements Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final Brush brush;
    public final long color;
    public final Modifier modifier;
    public final float progress;
    public final float strokeWidth;
    public final int steps;

    public GradientLinearProgressBarUpdateScope(Modifier modifier, float strokeWidth, Brush brush, long color, float progress, int steps, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.strokeWidth = strokeWidth;
        this.brush = brush;
        this.color = color;
        this.progress = progress;
        this.steps = steps;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).getClass();
        // Sets the lowest bit of the captured flags before updateChangedFlags adjusts them; the
        // changed argument is only cast to Integer and never feeds the flags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // defaultFlags passes through as captured.
        ProgressIndicator.GradientLinearProgressBar(modifier, strokeWidth, brush, color, progress, steps, composer, updatedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
