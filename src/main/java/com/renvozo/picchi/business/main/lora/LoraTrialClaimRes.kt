/*
 * Decodes a JSON object of order_id, record_id and strategy_id strings; any absent key decodes as
 * an empty string.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraTrialClaimRes(
    @SerialName("order_id") val orderId: String = "",
    @SerialName("record_id") val recordId: String = "",
    @SerialName("strategy_id") val strategyId: String = ""
)
