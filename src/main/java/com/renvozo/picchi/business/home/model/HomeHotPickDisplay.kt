/*
 * Builds the flat display model that home hot-pick cards render from a preset item. The factory
 * maps the item's type to a MaterialItemType. It then takes the prompt text and the face-detection
 * flag from whichever material, prompt or SOP, matches that type. It also copies the commerce
 * badge and the trial count from the commerce payload.
 */
package com.renvozo.picchi.business.home.model

import app.editmessage.VisualRequirementGroup
import app.editmessage.flattenParts
import com.renvozo.picchi.business.main.home.HomePresetV2Item

/**
 * UI display model for hot pick items.
 */
data class HomeHotPickDisplay(
    val id: String,
    val title: String,
    val cover: String,
    val tag: String,
    val type: MaterialItemType,
    val promptText: String?,
    val faceDetection: Boolean,
    val commerceBadgeUrl: String?,
    val nonMemberTrialImageCount: Int?,
    // SOP target requirements flattened to groups (empty without SOP material)
    val visualRequirementGroups: List<VisualRequirementGroup>
) {
    object HomeHotPickDisplayFactory {
        fun fromItem(item: HomePresetV2Item): HomeHotPickDisplay {
            val type = MaterialItemType.fromAgentItemType(item.type)
            val sop = item.sopMaterial
            val prompt = item.promptMaterial

            // Only PROMPT items carry prompt text; SOP and UNKNOWN items get null even when prompt
            // material exists.
            val promptText = when (type) {
                MaterialItemType.PROMPT -> prompt?.promptText
                MaterialItemType.SOP, MaterialItemType.UNKNOWN -> null
            }
            val faceDetection = when (type) {
                // Comparing to true turns a missing material or a null flag into false.
                MaterialItemType.PROMPT -> prompt?.faceDetection == true
                MaterialItemType.SOP -> sop?.faceDetection == true
                MaterialItemType.UNKNOWN -> false
            }
            val commerce = item.commerceContext
            val commercePayload = commerce?.payload
            // A blank badge URL becomes null, so callers only need a null check.
            val commerceBadgeUrl = commercePayload?.badgeUrl?.takeIf { it.isNotBlank() }
            val nonMemberTrialImageCount = commercePayload?.nonMemberTrialImageCount
            // Groups come from SOP material whenever it is present, whatever the type; an item
            // with no SOP material gets an empty list.
            val sopGroups = sop?.let { it.sopTargetRequirements.flattenParts() } ?: emptyList()

            return HomeHotPickDisplay(
                id = item.id,
                title = item.title,
                cover = item.cover,
                tag = item.badge,
                type = type,
                promptText = promptText,
                faceDetection = faceDetection,
                commerceBadgeUrl = commerceBadgeUrl,
                nonMemberTrialImageCount = nonMemberTrialImageCount,
                visualRequirementGroups = sopGroups
            )
        }
    }
}
