/*
 * A serializable pairing of a VisualRequirement with a can_prune flag; both fields have defaults,
 * so an empty JSON object decodes.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.VisualRequirementGroup")
data class VisualRequirementGroup(
    val requires: VisualRequirement = VisualRequirement(),
    @SerialName("can_prune")
    val canPrune: Boolean = false,
) {
}
