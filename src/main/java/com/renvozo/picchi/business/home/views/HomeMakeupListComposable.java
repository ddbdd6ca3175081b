/*
 * Stores every argument of a HomeMakeupList call, including the size and Modifier, and repeats
 * that call each time it is invoked with a Composer; the result is always Unit.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weldarex.MakeupInspirationsState;

public final class HomeMakeupListComposable implements Function2 {
    public final MakeupInspirationsState state;
    /**
     * Float size passed unchanged to HomeMakeupList.
     */
    public final float size;
    public final boolean enabled;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final Modifier modifier;
    /**
     * Changed bitmask from the original call and the only source of the flags used when the call
     * is repeated.
     */
    public final int changed;

    public HomeMakeupListComposable(MakeupInspirationsState makeupInspirationsState, float size, boolean enabled, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, Modifier modifier, int changed) {
        this.state = makeupInspirationsState;
        this.size = size;
        this.enabled = enabled;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The incoming int is unboxed and dropped; the flags come from the stored mask with bit 0
        // set, so 0 becomes 1 before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MakeupInspirationsState makeupInspirationsState = this.state;
        float size = this.size;
        boolean enabled = this.enabled;
        Function1 firstCallback = this.firstCallback;
        Function1 secondCallback = this.secondCallback;
        Function1 thirdCallback = this.thirdCallback;
        Modifier modifier = this.modifier;
        // Passes state, size, enabled, the three callbacks and the modifier in that order, with
        // the composer and flags last.
        HomeMakeupListViewKt.HomeMakeupList(makeupInspirationsState, size, enabled, firstCallback, secondCallback, thirdCallback, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
