/*
 * Wraps two asset records and optional duration info as edit output, and turns them into JSON by
 * filling a LoraEditMessageOutputSerializer payload and encoding it with the shared
 * JsonConfig.json instance.
 */
package agent.edit

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.json.JsonElement

data class LoraEditMessageOutput(
    override val asset: AssetRecord,
    val assetWithColor: AssetRecord,
    val durationInfo: TaskDurationInfo?,
) : MessageOutputBase() {
    override fun toJsonElement(): JsonElement {
        // The plain fields come from asset and the color fields from assetWithColor.
        val payload = LoraEditMessageOutputSerializer(
            url = asset.url,
            isNotSafe = asset.mimeType,
            colorUrl = assetWithColor.url,
            colorIsNotSafe = assetWithColor.mimeType,
            assetId = asset.isReady(),
            colorAssetId = assetWithColor.isReady(),
            durationInfo = durationInfo,
        )
        return JsonConfig.json.encodeToJsonElement(
            LoraEditMessageOutputSerializer.serializer(),
            payload
        )

    }
}
