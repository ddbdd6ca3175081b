/*
 * Redraws LoadingIndicator, which needs only the composer and a changed mask, so this object
 * stores nothing but the caller's mask.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagsComposable implements Function2 {
    public final int changedFlags;

    public FlagsComposable(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Bit 0 is added before updateChangedFlags so that the indicator runs as a forced re-run;
        // the unboxed second argument is not used.
        NotifyBannerViewsKtKt.LoadingIndicator(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
