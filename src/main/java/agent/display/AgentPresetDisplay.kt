/*
 * Builds the display model for an agent preset, either from a resource item or through a shorter
 * constructor that leaves the optional fields empty. The factory resolves the item's type and uses
 * it to pick the prompt text and face-detection flag. It reads visual requirement groups from SOP
 * material and derives the two commerce fields from the commerce payload.
 */
package agent.display

import app.editmessage.VisualRequirementGroup
import app.editmessage.flattenParts
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.resource.AgentPresetItem
import java.util.ArrayList

data class AgentPresetDisplay(
    val id: String,
    val presetId: String,
    val title: String,
    val cover: String,
    val tag: String,
    val type: MaterialItemType,
    val promptText: String?,
    val faceDetection: Boolean,
    val visualRequirementGroups: List<VisualRequirementGroup>,
    val commerceBadgeUrl: String?,
    val nonMemberTrialImageCount: Int?,
) {
    // Minimal preset without cover, tag, prompt or commerce data.
    constructor(
        id: String,
        presetId: String,
        title: String,
        type: MaterialItemType,
        visualRequirementGroups: ArrayList<VisualRequirementGroup>,
    ) : this(id, presetId, title, "", "", type, null, false, visualRequirementGroups, null, null)

    companion object Factory {
        fun fromItem(item: AgentPresetItem): AgentPresetDisplay {
            val type = MaterialItemType.fromAgentItemType(item.type)
            // Null when the item has no commerce context or payload, which leaves both commerce
            // fields null below.
            val commercePayload = item.commerceContext?.payload
            // Taken from SOP material for every resolved type; absent material or requirements
            // give an empty list.
            val visualRequirements = item.sopMaterial?.sopTargetRequirements
                ?.flattenParts()
                .orEmpty()
            val promptText: String?
            val faceDetection: Boolean
            // PROMPT reads the prompt material, SOP reads only the SOP face flag, and UNKNOWN sets
            // null text and false detection.
            when (type) {
                MaterialItemType.PROMPT -> {
                    promptText = item.promptMaterial?.promptText
                    faceDetection = item.promptMaterial?.faceDetection ?: false
                }

                MaterialItemType.SOP -> {
                    promptText = null
                    faceDetection = item.sopMaterial?.faceDetection ?: false
                }

                MaterialItemType.UNKNOWN -> {
                    promptText = null
                    faceDetection = false
                }
            }
            // presetId is also filled from item.id, and a blank badge URL such as "  " becomes
            // null rather than being kept as a blank string.
            return AgentPresetDisplay(
                id = item.id,
                presetId = item.id,
                title = item.title,
                cover = item.cover,
                tag = item.badge,
                type = type,
                promptText = promptText,
                faceDetection = faceDetection,
                visualRequirementGroups = visualRequirements,
                commerceBadgeUrl = commercePayload?.badgeUrl?.takeIf { it.isNotBlank() },
                nonMemberTrialImageCount = commercePayload?.nonMemberTrialImageCount,
            )
        }
    }
}
