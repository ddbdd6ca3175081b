/*
 * Recomposition callback that re-runs the survey's SkipButton with the captured click handler each
 * time Compose invokes it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BackRecomposer implements Function2 {

    public final Function0 onClick;

    public final int changedFlags;

    public BackRecomposer(Function0 onClick, int changedFlags) {
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Setting bit 0 of the stored flags, e.g. 2 becomes 3, makes Compose recompose the button
        // even when its inputs look unchanged.
        FeatureSurveyScreenKt.SkipButton(this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
