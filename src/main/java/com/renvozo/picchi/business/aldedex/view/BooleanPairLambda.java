/*
 * Stores two flags, a change callback, a modifier and change flags so that each invoke calls
 * BackgroundProtectionPill again with those same values and the composer it is handed.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BooleanPairLambda implements Function2 {

    public final boolean first;

    public final boolean second;

    public final Function1 onChange;

    public final Modifier modifier;

    public final int changedFlags;

    public BooleanPairLambda(boolean first, boolean second, Function1 onChange, Modifier modifier, int changedFlags) {
        this.first = first;
        this.second = second;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A composer that is not a Composer throws ClassCastException; bit 0 is ORed into the
        // captured flags before updateChangedFlags, and the trailing 0 is passed as given.
        AldeDexContentViewKtKt.BackgroundProtectionPill(first, second, onChange, modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
