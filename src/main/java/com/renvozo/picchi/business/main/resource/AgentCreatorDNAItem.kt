/*
 * Holds one creator-made resource as kotlinx.serialization decodes or encodes it, mapping
 * snake_case JSON keys to properties. Every property has a default, so a missing key decodes to
 * zero, an empty string, null or an empty list.
 */
package com.renvozo.picchi.business.main.resource

import app.editmessage.SopTargetRequirement
import app.editmessage.SopTargetRequirementListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The requirements list is read and written by SopTargetRequirementListSerializer instead of the
 * default list serializer, so that class sets its JSON shape. The commerce context stays null when
 * its key is absent.
 */
@Serializable
data class AgentCreatorDNAItem(
    @SerialName("type") val type: Int = 0,
    @SerialName("resource_id") val resourceId: String = "",
    @SerialName("material_name") val materialName: String = "",
    @SerialName("thumbnail") val thumbnail: String = "",
    @SerialName("creator_name") val creatorName: String = "",
    @SerialName("creator_avatar_url") val creatorAvatarUrl: String = "",
    @SerialName("material_description") val materialDescription: String = "",
    @SerialName("commerce_context") val commerceContext: AgentCommerceContext? = null,
    @SerialName("sop_target_requirements")
    @Serializable(with = SopTargetRequirementListSerializer::class)
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList(),
)
