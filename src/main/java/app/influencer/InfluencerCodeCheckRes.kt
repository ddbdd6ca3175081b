/*
 * Serializable response with a title and subtitle, both empty when absent.
 */
package app.influencer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.clipboard.InfluencerCodeCheckRes")
data class InfluencerCodeCheckRes(
    val subtitle: String = "",
    val title: String = "",
)
