/*
 * Redraws SpotlightTrailingAccessory from a saved HomeIntroEvent, text and changed mask whenever
 * the Compose runtime invokes this object with a composer.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitledComposable implements Function2 {
    public final HomeIntroEvent header;
    public final String text;
    public final int changedFlags;

    public TitledComposable(HomeIntroEvent header, String text, int changedFlags) {
        this.header = header;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // The second argument was only unboxed and is ignored; bit 0 is set on the saved mask to
        // force the run.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        HomeSpotlightFeatureCardsKt.SpotlightTrailingAccessory(header, text, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
