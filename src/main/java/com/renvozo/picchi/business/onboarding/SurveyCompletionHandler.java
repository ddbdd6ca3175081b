/*
 * Maps a survey item to the value labelOf returns for it; an argument that is not a
 * FeatureSurveyItem fails the cast.
 */
package com.renvozo.picchi.business.onboarding;

import kotlin.jvm.functions.Function1;

public final class SurveyCompletionHandler implements Function1 {

    @Override
    public final Object invoke(Object item) {
        return FeatureSurveyActivity$persistSurveySelectionThenComplete$1.labelOf((FeatureSurveyItem) item);
    }
}
