/*
 * Holds one recommended input entry decoded with kotlinx.serialization: its text, an optional type
 * and optional prompt or sop material.
 */
package com.renvozo.picchi.business.main.home

import com.renvozo.picchi.business.main.resource.AgentV2ItemType
import com.renvozo.picchi.business.main.resource.AgentV2PromptMaterial
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to an empty string or null; prompt_material and sop_material map to the
 * camelCase properties.
 */
@Serializable
data class HomeRecommendedInputV2Item(
    val id: String = "",
    @SerialName("prompt_material")
    val promptMaterial: AgentV2PromptMaterial? = null,
    @SerialName("sop_material")
    val sopMaterial: AgentV2SopMaterial? = null,
    val text: String = "",
    val type: AgentV2ItemType? = null,
)
