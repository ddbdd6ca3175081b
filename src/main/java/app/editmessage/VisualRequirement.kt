/*
 * Describes the required parts and a prune flag read from JSON, where a missing or null parts
 * field decodes to an empty list.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.VisualRequirement")
data class VisualRequirement(
    @Serializable(with = VisualPartListSerializer::class)
    val parts: List<VisualPart> = emptyList(),
    @SerialName("can_prune")
    val canPrune: Boolean = false
) {
    companion object
}
