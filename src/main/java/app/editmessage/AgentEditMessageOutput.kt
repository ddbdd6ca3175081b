/*
 * Holds an edited picture asset and optional task timing, and turns them into a JSON element for
 * the message payload.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.json.JsonElement

data class AgentEditMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?,
) : MessageOutput() {
    override fun encode(): JsonElement {
        // Copies the asset's url, safety flag and id into the serializable shape, passing
        // durationInfo through unchanged.
        return JsonHolder.json.encodeToJsonElement(
            AgentEditMessageOutputSerializer.serializer(),
            AgentEditMessageOutputSerializer(asset.url, asset.isNotSafe, asset.id, durationInfo)
        )
    }
}
