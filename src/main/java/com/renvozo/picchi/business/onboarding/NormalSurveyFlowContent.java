/*
 * Three-argument content lambda for the normal survey flow: Compose supplies padding, a composer
 * and a changed mask, and the rendering is handed to renderSurveyContent together with the
 * captured items and activity.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function3;

public final class NormalSurveyFlowContent implements Function3 {

    public final FeatureSurveyActivity activity;

    public final List items;

    public NormalSurveyFlowContent(FeatureSurveyActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object padding, Object composer, Object changed) {
        // Its return value is passed back unchanged instead of being replaced with Unit.
        return FeatureSurveyActivity$launchNormalSurveyFlow$1.renderSurveyContent(this.items, this.activity, (PaddingValues) padding, (Composer) composer, ((Integer) changed).intValue());
    }
}
