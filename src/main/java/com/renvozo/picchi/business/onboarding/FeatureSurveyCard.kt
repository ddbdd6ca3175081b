/*
 * Serializable card attached to a survey item; isHighlighted becomes false when the JSON omits it.
 */
package com.renvozo.picchi.business.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class FeatureSurveyCard(
    val deeplink: String,
    val icon: String,
    val id: String,
    val isReplaceable: Boolean,
    val subtitle: String,
    val title: String,
    val isHighlighted: Boolean = false,
)
