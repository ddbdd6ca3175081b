/*
 * Recomposition callback for a single survey card: it re-runs FeatureSurveyCardView with the
 * captured item, progress value, selected state, click handler and modifier each time Compose
 * calls it with a composer.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressRecomposer implements Function2 {

    public final FeatureSurveyItem item;

    public final float progress;

    public final boolean selected;

    public final Function0 onClick;

    public final Modifier modifier;

    public final int changedFlags;

    public ProgressRecomposer(FeatureSurveyItem item, float progress, boolean selected, Function0 onClick, Modifier modifier, int changedFlags) {
        this.item = item;
        this.progress = progress;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The cast above only type-checks the changed argument and its value plays no part; the
        // arguments follow the constructor's order, with the composer and the updated flags last.
        FeatureSurveyScreenKt.FeatureSurveyCardView(this.item, this.progress, this.selected, this.onClick, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
