/*
 * Replays AldeDexRestoreBrushCircleHint with four floats and a modifier captured at construction,
 * passing them in field order, first to fourth.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatQuadLambda implements Function2 {

    public final float firstValue;

    public final float secondValue;

    public final float thirdValue;

    public final float fourthValue;

    public final Modifier modifier;

    public final int changedFlags;

    public FloatQuadLambda(float firstValue, float secondValue, float thirdValue, float fourthValue, Modifier modifier, int changedFlags) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A non-Composer first argument throws ClassCastException. The flags passed are the
        // captured changedFlags with bit 0 set, run through updateChangedFlags, so the runtime's
        // second argument has no effect.
        AldeDexRestoreBrushCircleHintKt.AldeDexRestoreBrushCircleHint(firstValue, secondValue, thirdValue, fourthValue, modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
