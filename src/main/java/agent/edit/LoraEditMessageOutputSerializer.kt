/*
 * Defines the JSON shape of LoRA edit output: a main result and a color variant, each with a URL,
 * a safety flag and an asset id, plus duration info under the key duration, the only property
 * declared without a default.
 */
package agent.edit

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.LoraEditMessageOutputSerializer")
data class LoraEditMessageOutputSerializer(
    @SerialName("url")
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("color_url")
    val colorUrl: String = "",
    @SerialName("color_is_not_safe")
    val colorIsNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("color_asset_id")
    val colorAssetId: String? = null,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?,
)
