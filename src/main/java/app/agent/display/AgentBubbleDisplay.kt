/*
 * Builds the display model for a resource shown in a chat bubble. `fromItem` maps the item's agent
 * type to a `MaterialItemType` and copies fields from the item. It reads prompt text and the
 * face-detection flag only from the material that matches that type. It flattens any SOP target
 * requirements into visual requirement groups.
 */
package app.agent.display

import agent.edit.VisualRequirementGroup
import agent.edit.flattenParts
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.resource.ResourceItem

/**
 * 气泡里的素材展示模型。
 */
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
    object AgentBubbleDisplayFactory {
        fun fromItem(item: ResourceItem): AgentBubbleDisplay {
            val type = MaterialItemType.fromAgentItemType(item.type)
            var promptText: String? = null
            var faceDetection = false

            // Only the material matching the mapped type is read. UNKNOWN, or a type whose
            // material is null, leaves promptText null and faceDetection false.
            when (type) {
                MaterialItemType.PROMPT -> {
                    promptText = item.promptMaterial?.promptText
                    faceDetection = item.promptMaterial?.faceDetection ?: false
                }

                MaterialItemType.SOP -> {
                    faceDetection = item.sopMaterial?.faceDetection ?: false
                }

                MaterialItemType.UNKNOWN -> Unit
            }

            // presetId gets the same item.id as id. Visual groups come from sopMaterial whatever
            // the type, so a PROMPT item carrying sopMaterial still gets groups.
            return AgentBubbleDisplay(
                id = item.id,
                presetId = item.id,
                title = item.title,
                cover = item.cover,
                tag = item.tag,
                type = type,
                promptText = promptText,
                faceDetection = faceDetection,
                // 按分组展示视觉要求；没有 SOP 素材时为空列表。
                visualRequirementGroups = item.sopMaterial?.let { flattenParts(it.sopTargetRequirements) }.orEmpty(),
                isHighlighted = item.isHighlighted,
            )
        }
    }
}
