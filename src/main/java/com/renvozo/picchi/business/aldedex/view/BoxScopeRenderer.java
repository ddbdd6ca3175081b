/*
 * On invoke, repeats one AldeDexContentViewKt.aldeDexBox call with the composer it receives. The
 * passed change int is unboxed and dropped. changedBits with bit 0 set, rewritten by
 * updateChangedFlags, is used instead.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for aldeDexBox. It replays the call with the caller's BoxScope as captured.
 */
public final class BoxScopeRenderer implements Function2 {
    /**
     * The scope object is kept from the first call and passed again as the first argument on every
     * replay.
     */
    public final BoxScope boxScope;
    public final boolean visible;
    public final int changedBits;


    public BoxScopeRenderer(BoxScope boxScope, boolean visible, int changedBits) {
        this.boxScope = boxScope;
        this.visible = visible;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexContentViewKt.aldeDexBox(this.boxScope, this.visible, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
