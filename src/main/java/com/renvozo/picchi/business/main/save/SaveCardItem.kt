/*
 * Describes one save-page card as decoded by kotlinx.serialization, mapping snake_case keys to
 * properties; every field has a default, so absent keys decode to empty values.
 */
package com.renvozo.picchi.business.main.save

import app.editmessage.SopTargetRequirement
import app.editmessage.SopTargetRequirementListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SaveCardItem(
    @SerialName("deeplink")
    val deepLink: String = "",
    val icon: String = "",
    val id: String = "",
    @SerialName("sub_title")
    val subTitle: String = "",
    val title: String = "",
    @SerialName("sop_target_requirements")
    @Serializable(with = SopTargetRequirementListSerializer::class)
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList()
)
