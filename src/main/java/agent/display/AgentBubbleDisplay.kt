/*
 * Converts a resource-layer bubble item into an immutable display model through the companion
 * factory. The item's type string is resolved first, and that resolved type decides where the
 * prompt text and face-detection flag come from. Id, title, cover, badge and highlight flag are
 * copied across unchanged.
 */
package agent.display

import app.editmessage.VisualRequirementGroup
import app.editmessage.flattenParts
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item

data class AgentBubbleDisplay(
    val id: String,
    val presetId: String,
    val title: String,
    val cover: String,
    val tag: String,
    val type: MaterialItemType,
    val promptText: String?,
    val faceDetection: Boolean,
    val visualRequirementGroups: List<VisualRequirementGroup>,
    val isHighlighted: Boolean,
) {
    companion object Factory {
        fun fromItem(item: AgentBubbleV2Item): AgentBubbleDisplay {
            val type = MaterialItemType.fromAgentItemType(item.type)
            // Requirements are read from the SOP material whatever the resolved type is, so a
            // PROMPT item that carries SOP material still gets groups; missing material or
            // requirements yield an empty list, never null.
            val visualRequirements = item.sopMaterial?.sopTargetRequirements
                ?.flattenParts()
                .orEmpty()
            val promptText: String?
            val faceDetection: Boolean
            // Each branch assigns both vals once; a missing material falls back to null text and
            // false detection, and UNKNOWN ignores both materials.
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
            return AgentBubbleDisplay(
                id = item.id,
                presetId = item.id,
                title = item.title,
                cover = item.cover,
                tag = item.badge,
                type = type,
                promptText = promptText,
                faceDetection = faceDetection,
                visualRequirementGroups = visualRequirements,
                isHighlighted = item.isHighlighted,
            )
        }
    }
}
