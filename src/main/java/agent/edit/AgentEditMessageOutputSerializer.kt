/*
 * Holds an edit output with its url, safety flag, asset id and duration info, where the SerialName
 * strings fix both the JSON keys and this type's serial name.
 */
package agent.edit

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AgentEditMessageOutputSerializer")
data class AgentEditMessageOutputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?
)
