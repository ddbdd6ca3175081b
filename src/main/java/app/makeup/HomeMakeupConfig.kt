/*
 * Root of the home makeup JSON: a list of artists, empty when the "artists" key is absent.
 */
package app.makeup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.HomeMakeupConfig")
data class HomeMakeupConfig(
    @SerialName("artists") val artists: List<HomeMakeupArtist> = emptyList(),
)
