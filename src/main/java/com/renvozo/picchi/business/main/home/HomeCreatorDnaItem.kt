/*
 * Describes one creator style card from the server, with snake_case JSON keys mapped to
 * properties. Absent keys fall back to empty strings, empty lists, zero or null, so a partial
 * object still decodes.
 */
package com.renvozo.picchi.business.main.home

import app.editmessage.SopTargetRequirement
import app.editmessage.SopTargetRequirementListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeCreatorDnaItem(
    @SerialName("commerce_context")
    val commerceContext: HomeCreatorDnaCommerceContext? = null,
    @SerialName("creator_avatar_url")
    val creatorAvatarUrl: String = "",
    @SerialName("creator_detail_images")
    val creatorDetailImages: List<String> = emptyList(),
    @SerialName("creator_name")
    val creatorName: String = "",
    @SerialName("creator_portrait_url")
    val creatorPortraitUrl: String = "",
    @SerialName("resource_id")
    val resourceId: String = "",
    @SerialName("style_description")
    val styleDescription: String = "",
    @SerialName("style_summary")
    val styleSummary: String = "",
    @SerialName("type")
    val type: Int = 0,
    @SerialName("sop_target_requirements")
    @Serializable(with = SopTargetRequirementListSerializer::class)
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList(),
)
