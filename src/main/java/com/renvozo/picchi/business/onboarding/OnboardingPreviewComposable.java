/*
 * Redraws CustomSubscriptionScreenKtKt.linkDivider with only a stored changed mask, which needs no
 * other captured state.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingPreviewComposable implements Function2 {
    public final int changedFlags;

    public OnboardingPreviewComposable(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before adjustment, so a stored 6 becomes 7.
        CustomSubscriptionScreenKtKt.linkDivider(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
