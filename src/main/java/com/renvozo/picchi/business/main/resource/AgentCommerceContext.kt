package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Agent 返回的商业化策略上下文。
 *
 * 用途：承接 strategy_id 与策略 payload。
 */
@Serializable
data class AgentCommerceContext(
    @SerialName("strategy_id") val strategyId: String = "",
    val payload: AgentCommerceStrategyPayload? = null
)
