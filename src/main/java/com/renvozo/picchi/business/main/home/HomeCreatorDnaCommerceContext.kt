/*
 * Pairs an optional commerce payload with a strategy_id string, both defaulting when absent from
 * JSON.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeCreatorDnaCommerceContext(
    val payload: HomeCreatorDnaCommercePayload? = null,
    @SerialName("strategy_id")
    val strategyId: String = "",
)
