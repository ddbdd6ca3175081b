/*
 * Serializable visual requirement: a parts list and a prune flag written as can_prune, both
 * defaulting when absent.
 */
package agent.edit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.VisualRequirement")
public data class VisualRequirement(
    val parts: List<VisualPart> = emptyList(),
    @SerialName("can_prune")
    val canPrune: Boolean = false
)
