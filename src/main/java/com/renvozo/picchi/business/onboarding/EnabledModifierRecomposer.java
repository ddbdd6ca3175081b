/*
 * Recomposition callback that re-runs the survey's SurveySelectionIcon with the captured selected
 * state and modifier when Compose calls it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnabledModifierRecomposer implements Function2 {

    public final int changedFlags;

    public final Modifier modifier;

    public final boolean selected;

    public EnabledModifierRecomposer(Modifier modifier, int changedFlags, boolean selected) {
        this.selected = selected;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The stored flags go through updateChangedFlags with bit 0 set, so for instance 0 becomes
        // 1 before being passed on.
        FeatureSurveyScreenKt.SurveySelectionIcon(this.selected, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
