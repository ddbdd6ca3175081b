/*
 * Serializable request carrying a code string, which has no default value.
 */
package app.influencer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.clipboard.InfluencerCodeReq")
data class InfluencerCodeReq(
    val code: String,
)
