/*
 * Packages an asset and optional duration info as a message output whose JSON form carries only
 * the asset's MIME type, ready flag and URL.
 */
package agent.edit

import base.MessageOutputBase
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import config.JsonConfig
import kotlinx.serialization.json.JsonElement

// Define the data class for the output
data class AgentEditMessageOutput(
    override val asset: AssetRecord,
    val durationInfo: TaskDurationInfo?
) : MessageOutputBase() {
    override fun toJson(): JsonElement {
        // Arguments are positional, so their order must match the AgentEditMessageOutput2
        // constructor, and encoding goes through the shared JsonConfig.json instance.
        return JsonConfig.json.encodeToJsonElement(
            AgentEditMessageOutput2.serializer(), AgentEditMessageOutput2(
                asset.mimeType,
                asset.isReady,
                asset.url,
                durationInfo
            )
        )
    }
}
