/*
 * Recomposition callback that re-runs OnboardingScreen with the captured padding and next-step
 * handler each time Compose calls it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingScreenRecomposer implements Function2 {

    public final int changedFlags;

    public final Function0 onNext;

    public final PaddingValues padding;

    public OnboardingScreenRecomposer(PaddingValues padding, Function0 onNext, int changedFlags) {
        this.padding = padding;
        this.onNext = onNext;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming mask is ignored; OnboardingScreen receives the flags captured at
        // construction, with bit 0 set.
        OnboardingScreenKt.OnboardingScreen(this.padding, this.onNext, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
