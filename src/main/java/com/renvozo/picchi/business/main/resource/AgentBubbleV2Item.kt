package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Agent bubble v2 素材投放数据。
 */
@Serializable
data class AgentBubbleV2Item(
    val id: String = "",
    val title: String = "",
    val badge: String = "",
    val cover: String = "",
    val type: AgentV2ItemType? = null,
    @SerialName("is_highlighted") val isHighlighted: Boolean = false,
    @SerialName("prompt_material") val promptMaterial: AgentV2PromptMaterial? = null,
    @SerialName("sop_material") val sopMaterial: AgentV2SopMaterial? = null
)
