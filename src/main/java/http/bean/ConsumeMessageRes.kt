package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a response missing either key still decodes.
 */
@Serializable
data class ConsumeMessageRes(
    val results: List<ABTestingProvider> = emptyList(),
    @SerialName("total_token")
    val totalToken: Int = 0,
)
