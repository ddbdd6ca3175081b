/*
 * Serializable holder for a list of visual requirement groups, read from the snake_case
 * requirement_groups key.
 */
package agent.edit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing requirement_groups key decodes to an empty list rather than failing.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.SopTargetRequirement")
data class SopTargetRequirement(
    @SerialName("requirement_groups")
    val requirementGroups: List<VisualRequirementGroup> = emptyList()
)
