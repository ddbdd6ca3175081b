/*
 * Holds two optional cover strings, portrait and landscape, both defaulting to null.
 */
package app.makeup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.HomeMakeupCovers")
data class HomeMakeupCovers(
    val portrait: String? = null,
    val landscape: String? = null,
)
