/*
 * On invoke, repeats one AldeDexRatioSelector.renderItem call with the captured ratio type, index,
 * flag and click callback plus the composer it receives. The change int passed in is unboxed and
 * dropped. changedBits with bit 0 set, rewritten by updateChangedFlags, is used instead.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for AldeDexRatioSelector.renderItem. The selected state is fixed for each
 * instance.
 */
public final class RatioTypeItem implements Function2 {
    public final AldeDexRatioType ratioType;
    /**
     * index is forwarded unchecked; no bound is enforced here.
     */
    public final int index;
    public final boolean selected;
    public final Function0 onClick;
    public final int changedBits;


    public RatioTypeItem(AldeDexRatioType ratioType, int index, boolean selected, Function0 onClick, int changedBits) {
        this.ratioType = ratioType;
        this.index = index;
        this.selected = selected;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexRatioSelector.renderItem(this.ratioType, this.index, this.selected, this.onClick, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
