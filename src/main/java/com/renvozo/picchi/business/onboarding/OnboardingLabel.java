/*
 * Redraws CustomSubscriptionScreenKtKt.backgroundView from a captured text and Modifier each time
 * the composer invokes it.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingLabel implements Function2 {
    public final int changedFlags;
    public final String text;
    public final Modifier modifier;

    public OnboardingLabel(String str, Modifier modifier, int changedFlags) {
        this.text = str;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The call passes text first, then modifier, then the composer and the adjusted mask.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 2 becomes 3.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String str = this.text;
        Modifier modifier = this.modifier;
        CustomSubscriptionScreenKtKt.backgroundView(str, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
