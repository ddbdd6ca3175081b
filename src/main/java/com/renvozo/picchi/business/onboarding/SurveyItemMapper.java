/*
 * Turns each FeatureSurveyItem into whatever
 * FeatureSurveyActivity$launchNormalSurveyFlow$1.labelOf returns. Other input types throw
 * ClassCastException.
 */
package com.renvozo.picchi.business.onboarding;

import kotlin.jvm.functions.Function1;

public final class SurveyItemMapper implements Function1 {
    @Override
    public final Object invoke(Object it) {
        return FeatureSurveyActivity$launchNormalSurveyFlow$1.labelOf((FeatureSurveyItem) it);
    }
}
