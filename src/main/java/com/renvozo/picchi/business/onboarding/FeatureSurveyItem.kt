/*
 * One survey option, where the JSON keys bizId and image fill id and imageUrl, and card and
 * homeCardId may be null.
 */
package com.renvozo.picchi.business.onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeatureSurveyItem(
    @SerialName("bizId")
    val id: String,
    val title: String,
    @SerialName("image")
    val imageUrl: String?,
    val card: FeatureSurveyCard?,
    val homeCardId: String?,
)
