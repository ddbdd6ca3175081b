/*
 * On invoke, calls AldeDexRatioSelector.render again with the three captured values and the
 * composer it is handed. The change int given to invoke is unboxed and discarded. changedBits with
 * bit 0 set and run through updateChangedFlags supplies the flags.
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
 * Restart lambda for AldeDexRatioSelector.render. It replays the captured ratio type, callback
 * and modifier.
 */
public final class RatioTypeSelector implements Function2 {
    public final AldeDexRatioType ratioType;
    /**
     * onSelect takes one argument, unlike the no-argument onClick of RatioTypeItem; this class
     * never calls it, so render decides what it receives.
     */
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int changedBits;


    public RatioTypeSelector(AldeDexRatioType ratioType, Function1 onSelect, Modifier modifier, int changedBits) {
        this.ratioType = ratioType;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexRatioSelector.render(this.ratioType, this.onSelect, this.modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
