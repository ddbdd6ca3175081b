/*
 * Defines the JSON form of a preset edit input, with snake_case keys and a fixed serial name.
 * Every field has a default, so decoding tolerates missing keys.
 */
package agent.edit

import com.renvozo.picchi.businessv2.main.message.FaceDetectResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.PresetEditMessageInputSerializer")
data class PresetEditMessageInputSerializer(
    val url: String = "",

    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,

    @SerialName("preset_id")
    val presetId: String? = null,

    @SerialName("faces")
    val faces: List<FaceDetectResult>? = null,

    @SerialName("asset_id")
    val assetId: String? = null,
)
