/*
 * Holds visual requirement groups, read from the requirement_groups key and empty when that key is
 * missing.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.SopTargetRequirement")
data class SopTargetRequirement(
    @SerialName("requirement_groups")
    val requirementGroups: List<VisualRequirementGroup> = emptyList(),
)
