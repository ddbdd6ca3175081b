package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field has a default, so a response missing either key still decodes. The per-message
 * results are kept as the server sends them (no caller reads their fields).
 */
@Serializable
data class ConsumeMessageRes(
    val results: List<JsonElement> = emptyList(),
    @SerialName("total_token")
    val totalToken: Int = 0,
)
