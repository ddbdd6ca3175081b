/*
 * Describes a look. Every property has a default, so a missing key decodes to an empty string,
 * empty covers or null. sopMaterial and commerceContext are the only nullable properties, and both
 * default to null.
 */
package app.makeup

import com.renvozo.picchi.business.main.resource.AgentCommerceContext
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.HomeMakeupLook")
data class HomeMakeupLook(
    @SerialName("look_id") val lookId: String = "",
    val name: String = "",
    val description: String = "",
    val covers: HomeMakeupCovers = HomeMakeupCovers(),
    val badge: String = "",
    @SerialName("sop_material") val sopMaterial: AgentV2SopMaterial? = null,
    @SerialName("commerce_context") val commerceContext: AgentCommerceContext? = null,
)
