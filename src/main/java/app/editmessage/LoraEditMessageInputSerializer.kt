/*
 * Declares the JSON shape of a Lora edit message's input under snake_case keys; every field has a
 * default, so a missing key decodes to an empty string or null.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.LoraEditMessageInputSerializer")
data class LoraEditMessageInput2(
	@SerialName("url") val url: String = "",
	@SerialName("is_not_safe") val isNotSafe: Boolean? = null,
	@SerialName("file_id") val loraId: Long? = null,
	@SerialName("lora_thumb_url") val loraThumbUrl: String = "",
	@SerialName("use_color") val useColor: Boolean? = null,
	@SerialName("asset_id") val assetId: String? = null,
)
