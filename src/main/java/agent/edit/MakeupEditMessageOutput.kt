/*
 * Pairs the edited result asset with optional timing info and encodes them to JSON through
 * MakeupEditMessageOutputSerializer.
 */
package agent.edit

import base.MessageOutputBase
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import json.JsonConfig
import kotlinx.serialization.json.JsonElement

data class MakeupEditMessageOutput(
    override val asset: AssetRecord,
    val durationInfo: TaskDurationInfo?,
) : MessageOutputBase() {
    override fun toJson(): JsonElement {
        // The serializer fields are filled from the asset and durationInfo, and a null
        // durationInfo is passed on unchanged.
        val data = MakeupEditMessageOutputSerializer(
            url = asset.url,
            isNotSafe = asset.isReady,
            assetId = asset.mimeType,
            durationInfo = durationInfo
        )
        return JsonConfig.variable.encodeToJsonElement(MakeupEditMessageOutputSerializer.serializer(), data)
    }
}
