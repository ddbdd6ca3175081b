/*
 * Holds one artist entry with profile strings and a nested list of HomeMakeupLook items; missing
 * keys decode to empty strings or an empty list.
 */
package app.makeup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.HomeMakeupArtist")
data class HomeMakeupArtist(
    @SerialName("artist_id") val artistId: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("avatar_url") val avatarUrl: String = "",
    @SerialName("style_label") val styleLabel: String = "",
    @SerialName("description") val description: String = "",
    @SerialName("looks") val looks: List<HomeMakeupLook> = emptyList(),
)
