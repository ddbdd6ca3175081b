/*
 * Serializable model of one makeup artist with its id, avatar URL, style label and looks; every
 * property has a default, so a JSON object missing any key decodes to an empty string or an empty
 * list.
 */
package app.makeup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Artist entry.
 */
@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.AgentMakeupArtist")
public data class AgentMakeupArtist(
    @SerialName("artist_id")
    val artistId: String = "",
    @SerialName("avatar_url")
    val avatarUrl: String = "",
    @SerialName("style_label")
    val styleLabel: String = "",
    @SerialName("looks")
    val looks: List<AgentMakeupLook> = emptyList(),
) {
    public companion object
}
