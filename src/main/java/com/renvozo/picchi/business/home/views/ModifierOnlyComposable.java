/*
 * Redraws SpotlightLiveBadge when the Compose runtime invokes this object with a composer. Apart
 * from the changed mask, its only stored input is a modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierOnlyComposable implements Function2 {
    public final Modifier modifier;
    public final int changedFlags;

    public ModifierOnlyComposable(Modifier modifier, int changedFlags) {
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // The mask is forced with bit 0 and passed through updateChangedFlags first; the trailing
        // 0 is a fixed extra mask that does not come from changedFlags.
        HomeSpotlightFeatureCardsKt.SpotlightLiveBadge(modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
