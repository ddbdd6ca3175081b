/*
 * Serializable response carrying one success flag, false unless the payload sets it.
 */
package app.influencer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.clipboard.InfluencerCodeRedeemRes")
data class InfluencerCodeRedeemRes(
    val success: Boolean = false,
)
