/*
 * Wraps an asset and optional duration info as message output. It builds its intent list by
 * converting the asset to a conversation message, then encoding that message as JSON.
 */
package agent.edit

import com.renvozo.picchi.businessv2.ext.toConversationMessage
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.CommonMessageData
import json.JsonConfig
import kotlinx.serialization.json.JsonElement
import message.MessageOutputBase

data class PresetEditMessageOutput(
    override val asset: AssetRecord,
    val durationInfo: TaskDurationInfo?,
) : MessageOutputBase() {
    /**
     * Encodes with the shared JsonConfig.json instance and the CommonMessageData serializer,
     * passing durationInfo through even when it is null.
     */
    override fun toIntentList(): JsonElement {
        return JsonConfig.json.encodeToJsonElement(
            CommonMessageData.serializer(),
            asset.toConversationMessage(
                durationInfo = durationInfo
            )
        )
    }
}
