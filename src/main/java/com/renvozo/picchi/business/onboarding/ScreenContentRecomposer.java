/*
 * Recomposition callback that re-runs OnboardingContent with the captured padding each time
 * Compose invokes it with a composer and a changed mask.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentRecomposer implements Function2 {

    public final int changedFlags;

    public final PaddingValues padding;

    public ScreenContentRecomposer(PaddingValues padding, int changedFlags) {
        this.padding = padding;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Unboxing above fails on null or a non-Integer mask; its value is unused, because the
        // captured flags with bit 0 set are passed instead.
        OnboardingContentKt.OnboardingContent(this.padding, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
