/*
 * Flat serializable record of a Lora edit result, holding a url, a safety flag and an asset id for
 * both the plain and the colored picture, plus timing.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.LoraEditMessageOutputSerializer")
data class LoraEditMessageOutputSerializable(
	@SerialName("url") val url: String = "",
	@SerialName("is_not_safe") val isNotSafe: Boolean? = null,
	@SerialName("color_url") val colorUrl: String = "",
	@SerialName("color_is_not_safe") val colorIsNotSafe: Boolean? = null,
	@SerialName("asset_id") val assetId: String? = null,
	@SerialName("color_asset_id") val colorAssetId: String? = null,
	@SerialName("duration") val durationInfo: TaskDurationInfo?,
)
