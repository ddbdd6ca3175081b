/*
 * One tier's credit usage entry from the reward token progress response, decoded with
 * kotlinx.serialization.
 */
package com.renvozo.picchi.business.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the JSON decode as 0, 0.0, false or an empty
 * string instead of failing.
 */
@Serializable
data class RewardTokenProgressItem(
    @SerialName("left") val left: Int = 0,
    @SerialName("multiplier") val multiplier: Double = 0.0,
    @SerialName("name") val name: String = "",
    @SerialName("progress") val progress: Double = 0.0,
    @SerialName("show_multiplier") val showMultiplier: Boolean = false,
    @SerialName("subtitle") val subtitle: String = "",
    @SerialName("tier") val tier: String = "",
    @SerialName("title") val title: String = "",
    @SerialName("total") val total: Int = 0,
    @SerialName("used") val used: Int = 0,
)
