/*
 * Root serializable model holding the artist list; a JSON object without an "artists" key decodes
 * to an empty list.
 */
package app.makeup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.AgentMakeupConfig")
public data class AgentMakeupConfig(
    @SerialName("artists")
    val artists: List<AgentMakeupArtist> = emptyList(),
) {
    public companion object
}
