/*
 * Describes one preset entry decoded from JSON. The type, prompt material, SOP material and
 * commerce context each stay null when their keys are missing.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type key is handled by AgentV2ItemTypeSerializer instead of the type's generated serializer.
 */
@Serializable
data class AgentPresetItem(
    @SerialName("id") val id: String = "",
    @SerialName("title") val title: String = "",
    @SerialName("badge") val badge: String = "",
    @SerialName("cover") val cover: String = "",
    @SerialName("type")
    @Serializable(with = AgentV2ItemTypeSerializer::class)
    val type: AgentV2ItemType? = null,
    @SerialName("prompt_material") val promptMaterial: AgentV2PromptMaterial? = null,
    @SerialName("sop_material") val sopMaterial: AgentV2SopMaterial? = null,
    @SerialName("commerce_context") val commerceContext: AgentCommerceContext? = null,
)
