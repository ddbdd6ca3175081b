/*
 * Recomposition callback for the survey's continue button: when Compose calls it with a composer,
 * it re-runs ContinueButton with the captured modifier and click handler.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonRecomposer implements Function2 {

    public final Function0 onClick;

    public final Modifier modifier;

    public final int changedFlags;

    public ActionButtonRecomposer(int changedFlags, Modifier modifier, Function0 onClick) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The cast above only rejects a non-Integer mask, whose value is ignored; the stored flags
        // are passed with bit 0 set, e.g. 4 becomes 5, which Compose treats as a forced
        // recomposition.
        FeatureSurveyScreenKt.ContinueButton(this.modifier, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
