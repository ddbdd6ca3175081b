/*
 * Turns a server creator DNA resource into an immutable display model. Blank text fields become
 * null, and commerce fields come from an optional payload.
 */
package agent.display

import app.editmessage.VisualRequirementGroup
import app.editmessage.flattenParts
import com.renvozo.picchi.business.main.resource.AgentCreatorDNAItem

data class CreatorDnaItem(
    val id: String,
    val resourceId: String,
    val type: Int,
    val thumbnailURL: String?,
    val badgeURL: String?,
    val avatarURL: String?,
    val name: String,
    val materialName: String?,
    val materialDescription: String?,
    val nonVipTrialImageCount: Int?,
    val strategyType: String?,
    val visualRequirementGroups: List<VisualRequirementGroup>,
) {
    object CreatorDnaItemMapper {
        fun fromResource(item: AgentCreatorDNAItem): CreatorDnaItem {
            // commerceContext or its payload may be null. The badge, trial count and strategy type
            // are then all null.
            val commerce = item.commerceContext
            // The id joins resourceId and type with an underscore. For example, "abc" with type 2
            // gives "abc_2", so one resource under two types keeps distinct ids.
            return CreatorDnaItem(
                id = "${item.resourceId}_${item.type}",
                resourceId = item.resourceId,
                type = item.type,
                thumbnailURL = item.thumbnail.takeIf { it.isNotBlank() },
                badgeURL = commerce?.payload?.badgeUrl?.takeIf { it.isNotBlank() },
                avatarURL = item.creatorAvatarUrl.takeIf { it.isNotBlank() },
                name = item.creatorName,
                materialName = item.materialName.takeIf { it.isNotBlank() },
                materialDescription = item.materialDescription.takeIf { it.isNotBlank() },
                nonVipTrialImageCount = commerce?.payload?.nonMemberTrialImageCount,
                strategyType = commerce?.payload?.strategyType,
                visualRequirementGroups = item.sopTargetRequirements.flattenParts(),
            )
        }
    }
}
