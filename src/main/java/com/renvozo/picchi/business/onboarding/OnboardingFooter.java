/*
 * Captures padding, three strings and four actions, then passes all of them with a recomputed
 * changed mask to CustomSubscriptionScreenKtKt.bottomGradientContent. The fields are final and
 * none is changed after construction, so every invoke renders from the same captured values.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingFooter implements Function2 {
    public final int changedFlags;
    public final PaddingValues padding;

    public final String firstText;

    public final String secondText;

    public final String thirdText;

    public final Function0 firstAction;

    public final Function0 secondAction;

    public final Function0 thirdAction;

    public final Function0 fourthAction;

    /**
     * All four actions share the type Function0, so arguments swapped at the call site still
     * compile but wire a callback to the wrong control. Strings and actions keep their argument
     * order.
     */
    public OnboardingFooter(PaddingValues paddingValues, String str, String str2, String str3, Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03, Function0<Unit> function04, int changedFlags) {
        this.padding = paddingValues;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.fourthAction = function04;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before adjustment, so a stored 8 becomes 9.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        CustomSubscriptionScreenKtKt.bottomGradientContent(this.padding, this.firstText, this.secondText, this.thirdText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
