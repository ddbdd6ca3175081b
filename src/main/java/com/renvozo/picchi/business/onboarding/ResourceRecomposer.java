/*
 * Recomposition callback that re-runs ResourceContent with the two captured integer resource
 * values when Compose calls it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResourceRecomposer implements Function2 {

    public final int firstRes;

    public final int secondRes;

    public final int changedFlags;

    public ResourceRecomposer(int firstRes, int secondRes, int changedFlags) {
        this.firstRes = firstRes;
        this.secondRes = secondRes;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The flags captured at construction are sent with bit 0 forced on, so 4 becomes 5.
        OnboardingScreenKt.ResourceContent(this.firstRes, this.secondRes, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
