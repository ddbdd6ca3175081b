package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Agent 下发的商业化策略辅助字段。
 *
 * 用途：承载角标、策略类型和非会员试用图片数量。
 */
@Serializable
data class AgentCommerceStrategyPayload(
    @SerialName("badge_url") val badgeUrl: String = "",
    @SerialName("strategy_type") val strategyType: String? = null,
    @SerialName("non_member_trial_image_count") val nonMemberTrialImageCount: Int? = null
)
