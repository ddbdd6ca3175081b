/*
 * Wraps a list of survey items under the JSON key items.
 */
package com.renvozo.picchi.business.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class FeatureSurveyResponse(
    val items: List<FeatureSurveyItem>,
)
