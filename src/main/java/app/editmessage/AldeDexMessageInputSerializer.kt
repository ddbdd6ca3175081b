/*
 * Describes the JSON input for an AldeDex message: picture url, safety flag, BelteTix parameters
 * and asset id, with every field optional through defaults.
 */
package app.editmessage

import app.beltetix.BelteTix
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AldeDexMessageInputSerializer")
data class AldeDexMessageInputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("parameters")
    val params: BelteTix? = null,
    @SerialName("asset_id")
    val assetId: String? = null
)
