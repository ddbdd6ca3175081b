/*
 * Defines the JSON shape of an agent edit result: url, optional safety flag and asset id under
 * snake_case keys, plus a duration entry.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit SerialName fixes the type name used for polymorphic encoding, so moving or renaming
 * the class does not change it.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AgentEditMessageOutputSerializer")
data class AgentEditMessageOutputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    // Required in the payload, but may be null
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?
)
