/*
 * Redraws CustomSubscriptionScreenKtKt.purchaseButton with a captured label and click action each
 * time the composer invokes it.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingLinkButton implements Function2 {
    public final int changedFlags;
    public final String text;
    public final Function0 onClick;

    /**
     * The mask comes first here, ahead of the text and action, unlike the classes that take it
     * last.
     */
    public OnboardingLinkButton(int changedFlags, String str, Function0 function0) {
        this.text = str;
        this.onClick = function0;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before adjustment, so a stored 0 becomes 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String str = this.text;
        Function0<Unit> function0 = this.onClick;
        CustomSubscriptionScreenKtKt.purchaseButton(str, function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
