/*
 * Loads the saved feature survey selection from onboarding preferences and decodes it from JSON
 * into a list, returning null when nothing is stored or decoding fails.
 */
package com.renvozo.picchi.business.main.home;

import com.renvozo.library.analytics.base.db.LogHelper;
import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.basic.AppLogger;
import com.renvozo.picchi.business.onboarding.OnboardingPrefs;

import java.util.List;

import codec.JsonConfig;

import kotlin.jvm.functions.Function0;

public final class FeatureSurveySelectionLoader implements Function0 {
    public final Object invoke() {
        Picchi.onboardingCase.getClass();
        OnboardingPrefs.INSTANCE.getClass();
        String string = OnboardingPrefs.preferences.getString("feature_survey_selection");
        // A missing value is treated like an empty one, so both reach the early null return.
        String jsonString = string == null ? "" : string;
        if (jsonString.length() == 0) {
            return null;
        }
        try {
            return (List) JsonConfig.INSTANCE.decode(OnboardingPrefs.listType, jsonString);
        } catch (Exception e) {
            // Decode errors are logged under the FeatureSurveyRepo tag with the exception message
            // and are not rethrown, so callers see only null.
            LogHelper.log("getFeatureSurveySelection decode failed: ", e.getMessage(), AppLogger.INSTANCE, "FeatureSurveyRepo");
            return null;
        }
    }
}
