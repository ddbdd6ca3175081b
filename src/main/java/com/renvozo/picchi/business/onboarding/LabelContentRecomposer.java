/*
 * Recomposition callback that re-runs the survey's CardImageView with the captured label string
 * and modifier.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContentRecomposer implements Function2 {

    public final String label;

    public final Modifier modifier;

    public final int changedFlags;

    public LabelContentRecomposer(String label, Modifier modifier, int changedFlags) {
        this.label = label;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The cast above throws ClassCastException for a non-Integer mask; otherwise the mask is
        // dropped and the captured flags, with bit 0 set, are used.
        FeatureSurveyScreenKt.CardImageView(this.label, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
