/*
 * Holds one card entry decoded from JSON by kotlinx.serialization; snake_case keys map to the
 * camelCase properties, and the requirement list is decoded by its own custom serializer.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.editmessage.SopTargetRequirement
import app.editmessage.SopTargetRequirementListSerializer

/**
 * Every property has a default, so a key missing from the input decodes to an empty string, false
 * or an empty list rather than failing.
 */
@Serializable
data class HomeCardV2Item(
    val deeplink: String = "",
    val icon: String = "",
    val id: String = "",
    @SerialName("is_replaceable")
    val isReplaceable: Boolean = false,
    @SerialName("sub_title")
    val subTitle: String = "",
    val title: String = "",
    @SerialName("is_highlighted")
    val isHighlighted: Boolean = false,
    @SerialName("sop_target_requirements")
    @Serializable(with = SopTargetRequirementListSerializer::class)
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList(),
)
