/*
 * Wraps one call to AldeDexRatioSelectView as a Function2 that takes a composer and a second
 * argument it never reads. The ratio type, change callback and modifier are fixed when the object
 * is built, so the composition can call invoke again without the caller supplying them.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs AldeDexRatioSelectView with the arguments captured at construction, so a later run
 * repeats the original call.
 */
public final class RatioTypeContentLambda implements Function2 {

    public final AldeDexRatioType ratioType;

    public final Function1 onRatioChange;

    public final Modifier modifier;

    public final int changedFlags;

    public RatioTypeContentLambda(AldeDexRatioType ratioType, Function1 onRatioChange, Modifier modifier, int changedFlags) {
        this.ratioType = ratioType;
        this.onRatioChange = onRatioChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The cast composer and the captured flags with bit 0 ORed in are the only values that can
        // differ from call to call.
        AldeDexRatioSelectViewKt.AldeDexRatioSelectView(ratioType, onRatioChange, modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
