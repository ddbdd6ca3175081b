/*
 * Recomposition callback for one onboarding page: it re-runs OnboardingPageContent with the
 * captured guide item, padding and modifier when Compose calls it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingLayoutRecomposer implements Function2 {

    public final int changedFlags;

    public final Modifier modifier;

    public final PaddingValues padding;

    public final OnboardingGuideItem item;

    public OnboardingLayoutRecomposer(OnboardingGuideItem item, PaddingValues padding, Modifier modifier, int changedFlags) {
        this.item = item;
        this.padding = padding;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The cast above only checks the mask type and discards the value; bit 0 is or-ed into the
        // captured flags, e.g. 8 becomes 9, before updateChangedFlags handles them.
        OnboardingScreenKt.OnboardingPageContent(this.item, this.padding, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
