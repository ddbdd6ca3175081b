/*
 * Redraws CustomSubscriptionScreenKtKt.linkButton with a captured label and click action each time
 * the composer invokes it.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingTextButton implements Function2 {
    public final int changedFlags;
    public final String text;
    public final Function0 onClick;

    /**
     * The mask is the first parameter, followed by the text and then the action.
     */
    public OnboardingTextButton(int changedFlags, String text, Function0 onClick) {
        this.text = text;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before adjustment, so a stored 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String str = this.text;
        Function0<Unit> function0 = this.onClick;
        CustomSubscriptionScreenKtKt.linkButton(str, function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
