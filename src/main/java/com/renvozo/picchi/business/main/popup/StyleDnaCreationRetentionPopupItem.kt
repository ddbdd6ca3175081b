package com.renvozo.picchi.business.main.popup

import com.renvozo.picchi.business.main.resource.AgentV2ItemType
import com.renvozo.picchi.business.main.resource.AgentV2PromptMaterial
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial
import com.renvozo.picchi.business.main.resource.AgentV2ItemTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One retention popup shown when the user leaves style DNA creation: its card (cover, title,
 * description, button) and the material that the button applies, a SOP or a prompt by [type].
 * Missing keys decode to empty text and a null type or material.
 */
@Serializable
data class StyleDnaCreationRetentionPopupItem(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    @SerialName("cover_image")
    val coverImage: String = "",
    @SerialName("button_text")
    val buttonText: String = "",
    @Serializable(with = AgentV2ItemTypeSerializer::class)
    val type: AgentV2ItemType? = null,
    @SerialName("sop_material")
    val sopMaterial: AgentV2SopMaterial? = null,
    @SerialName("prompt_material")
    val promptMaterial: AgentV2PromptMaterial? = null,
)
