/*
 * Holds one preset entry decoded with kotlinx.serialization, made of display strings plus an
 * optional type and optional prompt, sop and commerce materials.
 */
package com.renvozo.picchi.business.main.home

import com.renvozo.picchi.business.main.resource.AgentCommerceContext
import com.renvozo.picchi.business.main.resource.AgentV2ItemType
import com.renvozo.picchi.business.main.resource.AgentV2PromptMaterial
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings or null
 * instead of failing, while snake_case keys such as commerce_context map onto the camelCase
 * properties.
 */
@Serializable
data class HomePresetV2Item(
    val id: String = "",
    val title: String = "",
    val badge: String = "",
    val cover: String = "",
    val type: AgentV2ItemType? = null,
    @SerialName("prompt_material")
    val promptMaterial: AgentV2PromptMaterial? = null,
    @SerialName("sop_material")
    val sopMaterial: AgentV2SopMaterial? = null,
    @SerialName("commerce_context")
    val commerceContext: AgentCommerceContext? = null,
)
