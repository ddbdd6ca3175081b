/*
 * Supplier that builds a new LazyValue around the survey item serializer on every call.
 */
package com.renvozo.picchi.business.onboarding;

import app.lanvebex.LazyValue;

import kotlin.jvm.functions.Function0;

public final class SurveyStateFactory implements Function0 {

    @Override
    public final Object invoke() {
        return new LazyValue<>(FeatureSurveyItem.FeatureSurveyItemSerializer.INSTANCE);
    }
}
