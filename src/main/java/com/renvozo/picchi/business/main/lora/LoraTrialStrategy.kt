/*
 * Decodes one JSON object of strategy settings, mapping each snake_case key onto a typed camelCase
 * property.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload without a given key still decodes: strings become
 * empty, numbers zero and abTest false. hasLora, hasPaid and limited are typed Long, not Boolean,
 * so their JSON values must be numbers.
 */
@Serializable
data class LoraTrialStrategy(
    @SerialName("ab_test") val abTest: Boolean = false,
    @SerialName("country_code") val countryCode: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("created_by") val createdBy: String = "",
    @SerialName("has_lora") val hasLora: Long = 0L,
    @SerialName("has_paid") val hasPaid: Long = 0L,
    @SerialName("id") val id: Long = 0L,
    @SerialName("limited") val limited: Long = 0L,
    @SerialName("platform") val platform: String = "",
    @SerialName("remark") val remark: String = "",
    @SerialName("sort") val sort: Int = 0,
    @SerialName("status") val status: String = "",
    @SerialName("strategy_id") val strategyId: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
    @SerialName("updated_by") val updatedBy: String = "",
)
