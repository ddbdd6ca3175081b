/*
 * Describes one makeup look as a serializable record with snake_case JSON keys; every property has
 * a default, so a missing key decodes to an empty string or null.
 */
package app.makeup

import com.renvozo.picchi.business.main.resource.AgentCommerceContext
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.makeup.AgentMakeupLook")
data class AgentMakeupLook(
    @SerialName("look_id") val lookId: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("cover") val cover: String = "",
    @SerialName("badge") val badge: String = "",
    @SerialName("sop_material") val sopMaterial: AgentV2SopMaterial? = null,
    @SerialName("commerce_context") val commerceContext: AgentCommerceContext? = null,
)
