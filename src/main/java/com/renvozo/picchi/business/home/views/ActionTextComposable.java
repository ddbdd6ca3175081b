/*
 * Re-entry point for SpotlightTrailingCircle. It stores the type, click handler, text and changed
 * mask, and on invoke hands them back along with the composer that the Compose runtime supplies.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionTextComposable implements Function2 {
    public final int type;
    public final Function0 onClick;
    public final String text;
    public final int changedFlags;

    public ActionTextComposable(int type, Function0 onClick, String text, int changedFlags) {
        this.type = type;
        this.onClick = onClick;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // The first argument must be a Composer. The second is only cast to Integer and never
        // read, so a null or non-Integer value fails before anything is drawn.
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Setting bit 0 marks this call as a forced re-run before updateChangedFlags adjusts the
        // mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        HomeSpotlightFeatureCardsKt.SpotlightTrailingCircle(type, onClick, this.text, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
