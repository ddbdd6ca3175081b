/*
 * Response model for a subscription upgrade, mapping snake_case JSON keys onto camelCase
 * properties through SerialName.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization still decodes a payload that omits any of
 * these keys.
 */
@Serializable
data class LoraUpgradeSubscriptionRes(
    @SerialName("consume_id") val consumeId: String = "",
    @SerialName("deduct_type") val deductType: String = "",
    @SerialName("from_type") val fromType: String = "",
    @SerialName("idempotent") val idempotent: Boolean = false,
    @SerialName("message") val message: String = "",
    @SerialName("task_id") val taskId: String = "",
    @SerialName("to_type") val toType: String = "",
    @SerialName("upgraded_at") val upgradedAt: Long = 0L,
)
