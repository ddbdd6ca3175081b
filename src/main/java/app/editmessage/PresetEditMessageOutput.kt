/*
 * Wraps a finished preset-edit result: the picture asset and optional task timing. encode turns
 * both into CommonMessageDataSerializer data through toBaseMessageOutput, then serializes that
 * with JsonHolder.json.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import kotlinx.serialization.json.JsonElement

data class PresetEditMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?
) : MessageOutput() {
    override fun encode(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(CommonMessageDataSerializer.serializer(), asset.toBaseMessageOutput(durationInfo))
    }
}
