/*
 * Builds the display model for a preset item. The factory maps the item's agent type and reads
 * prompt text and the face-detection flag only from the matching material. It flattens SOP
 * requirements into groups and copies the commerce badge fields. A secondary constructor builds a
 * bare model from identity, type and groups alone.
 */
package app.agent.display

import agent.edit.VisualRequirementGroup
import agent.edit.flattenParts
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.resource.AgentPresetItem

/**
 * 预设素材的展示模型。
 */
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
    val nonMemberTrialImageCount: Int?
) {
    /**
     * Fills cover and tag with empty strings, leaves promptText and both commerce fields null, and
     * sets faceDetection to false. The groups parameter is declared as ArrayList, so a caller
     * holding a read-only List must convert it first.
     */
    constructor(
        id: String,
        presetId: String,
        title: String,
        type: MaterialItemType,
        visualRequirementGroups: ArrayList<VisualRequirementGroup>
    ): this(
        id = id,
        presetId = presetId,
        title = title,
        cover = "",
        tag = "",
        type = type,
        promptText = null,
        faceDetection = false,
        visualRequirementGroups = visualRequirementGroups,
        commerceBadgeUrl = null,
        nonMemberTrialImageCount = null,
    )

    object AgentPresetDisplayFactory {
        fun fromItem(item: AgentPresetItem): AgentPresetDisplay {
            val type = MaterialItemType.fromAgentItemType(item.type)
            var promptText: String? = null
            var faceDetection = false

            // UNKNOWN, or a matching material that is null, leaves promptText null and
            // faceDetection false. Only PROMPT items can carry promptText.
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

            // tag is filled from item.badge, and presetId repeats item.id. Visual groups are read
            // from sopMaterial whatever the type.
            val displayModel = AgentPresetDisplay(
                id = item.id,
                presetId = item.id,
                title = item.title,
                cover = item.cover,
                tag = item.badge,
                type = type,
                promptText = promptText,
                faceDetection = faceDetection,
                // 展示分组后的视觉要求；没有 SOP 素材时为空列表。
                visualRequirementGroups = item.sopMaterial?.let { flattenParts(it.sopTargetRequirements) }.orEmpty(),
                commerceBadgeUrl = item.commerceContext?.badge?.url?.takeIf { it.isNotBlank() },
                nonMemberTrialImageCount = item.commerceContext?.badge?.trialImageCount,
            )
            return displayModel
        }
    }

}
