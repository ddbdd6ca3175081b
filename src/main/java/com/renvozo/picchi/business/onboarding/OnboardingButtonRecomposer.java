/*
 * Recomposition callback that re-runs OnboardingGradientButton with the captured text, enabled
 * state and click handler each time Compose invokes it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingButtonRecomposer implements Function2 {

    public final int changedFlags;

    public final Function0 onClick;

    public final boolean enabled;

    public final String text;

    public OnboardingButtonRecomposer(String text, boolean enabled, Function0 onClick, int changedFlags) {
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Unboxing above fails on null or a non-Integer mask, but its value is not used; the
        // button receives the stored flags with bit 0 set.
        OnboardingScreenKt.OnboardingGradientButton(this.text, this.enabled, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
