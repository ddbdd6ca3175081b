/*
 * Turns an auto-enhance result into JSON: encode copies the asset's url, safety flag and id, with
 * timing and tool names, into a serializer model and encodes it via a shared Json.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.AutoEnhanceMessageOutputSerializer
import kotlinx.serialization.json.JsonElement

data class AutoEnhanceMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo? = null,
    val toolNames: List<String> = emptyList()
) : MessageOutput() {

    override fun encode(): JsonElement {
        // With no timing or tools given, null and an empty list pass through.
        val message = AutoEnhanceMessageOutputSerializer(
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            assetId = asset.id,
            durationInfo = durationInfo,
            toolNames = toolNames
        )
        return JsonHolder.json.encodeToJsonElement(AutoEnhanceMessageOutputSerializer.serializer(), message)
    }
}
