/*
 * Three outcomes after onboarding, chosen in order by OnboardingActivity.determineCompletionType.
 */
package com.renvozo.picchi.business.onboarding

enum class OnboardingCompletionType {
    SHOW_CUSTOM_SUBSCRIPTION,
    SHOW_SDK_SUBSCRIPTION,
    SHOW_FEATURE_SURVEY_OR_MAIN
}
