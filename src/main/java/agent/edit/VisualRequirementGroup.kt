/*
 * Serializable group wrapping one requirement plus its own can_prune flag; absent fields default
 * to empty and false.
 */
package agent.edit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.VisualRequirementGroup")
public data class VisualRequirementGroup(val requires: VisualRequirement = VisualRequirement(), @SerialName("can_prune") val canPrune: Boolean = false)
