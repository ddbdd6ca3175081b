/*
 * Redraws the three-links-plus-last-row layout each time the composer invokes it with a Composer
 * and an Integer. It forwards three captured actions and a changed mask to
 * CustomSubscriptionScreenKtKt.bottomLinksThreePlusLastRow.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingButtonsComposable implements Function2 {
    /**
     * This mask is saved at construction. invoke sets bit 0 before
     * RecomposeScopeImplKt.updateChangedFlags adjusts it, so a stored 4 becomes 5 first.
     */
    public final int changedFlags;
    public final Function0 firstAction;

    public final Function0 secondAction;

    public final Function0 thirdAction;

    public OnboardingButtonsComposable(Function0<Unit> firstAction, Function0<Unit> secondAction, Function0<Unit> thirdAction, int changedFlags) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        CustomSubscriptionScreenKtKt.bottomLinksThreePlusLastRow(this.firstAction, this.secondAction, this.thirdAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
