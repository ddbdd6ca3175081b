/*
 * Describes an auto-enhance request as a serializable record, with snake_case JSON keys for the
 * multiword fields.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.FaceParam
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only autoEnhance has no default, so decoding input without that key throws.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AutoEnhanceMessageInputSerializer")
data class AutoEnhanceMessageInput2(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("auto_enhance")
    val autoEnhance: String,
    val scene: Int? = null,
    val faces: List<FaceParam>? = null,
    @SerialName("asset_id")
    val assetId: String? = null
)
