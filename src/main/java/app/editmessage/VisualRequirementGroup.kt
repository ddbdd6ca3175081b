package app.editmessage

import dev.drewhamilton.poko.Poko
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized type name whatever this class's package is; canPrune travels as
 * can_prune.
 */
@Poko
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.VisualRequirementGroup")
class VisualRequirementGroup(
    val requires: VisualRequirement = VisualRequirement(null),
    @SerialName("can_prune")
    val canPrune: Boolean = false,
) {
}
