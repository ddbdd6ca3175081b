/*
 * Describes the JSON shape of a makeup-edit input, using snake_case keys for the safety flag,
 * look, asset id and face indexes. Every field has a default, so keys missing from the input still
 * decode.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.model.CommonUseFaceParam
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the serial name that identifies this type, for example as a
 * polymorphic type discriminator.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.MakeupEditMessageInputSerializer")
internal data class MakeupEditMessageInputSerializer(
    internal val url: String = "",
    @SerialName("is_not_safe") internal val isNotSafe: Boolean? = null,
    @SerialName("look_id") internal val lookId: String = "",
    @SerialName("asset_id") internal val assetId: String? = null,
    internal val faces: List<CommonUseFaceParam>? = null,
    @SerialName("face_index") internal val faceIndex: List<Int>? = null,
)
