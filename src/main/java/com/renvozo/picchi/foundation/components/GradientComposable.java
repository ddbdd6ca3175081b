/*
 * Stores the inputs of one CircularCancelProgress call and repeats that call with the Composer
 * passed to invoke. The inputs are a progress value, modifier, size, stroke width, background
 * color, progress brush, cancel icon resource and cancel callback.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GradientComposable implements Function2 {
    public final float progress;
    public final Modifier modifier;
    public final float size;
    public final float strokeWidth;
    /**
     * Kept as a raw long, the form in which CircularCancelProgress receives the color.
     */
    public final long backgroundColor;
    public final Brush progressBrush;
    public final int cancelIconRes;
    public final Function0 onCancel;
    public final int changed;

    public GradientComposable(float progress, Modifier modifier, float size, float strokeWidth, long backgroundColor, Brush progressBrush, int cancelIconRes, Function0 onCancel, int changed) {
        this.progress = progress;
        this.modifier = modifier;
        this.size = size;
        this.strokeWidth = strokeWidth;
        this.backgroundColor = backgroundColor;
        this.progressBrush = progressBrush;
        this.cancelIconRes = cancelIconRes;
        this.onCancel = onCancel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of changed is forced on before updateChangedFlags, so a stored 6 enters
        // as 7. Unlike the dialog wrappers, this call gets no separate defaults mask, only this
        // single recomputed mask.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ProgressIndicator.CircularCancelProgress(this.progress, this.modifier, this.size, this.strokeWidth, this.backgroundColor, this.progressBrush, this.cancelIconRes, this.onCancel, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
