/*
 * Describes JSON input for a LoRA edit message with snake_case keys; keys left out decode to the
 * defaults, an empty string or null.
 */
package agent.edit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.LoraEditMessageInputSerializer")
data class LoraEditMessageInputSerializer(
    @SerialName("url")
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("file_id")
    val loraId: Long? = null,
    @SerialName("lora_thumb_url")
    val loraThumbUrl: String = "",
    @SerialName("use_color")
    val useColor: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
)
