/*
 * Carries the result side of a layer-flow message and encodes it through the shared common message
 * serializer.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import kotlinx.serialization.json.JsonElement

data class LayerFlowMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?
) : MessageOutput() {
    override fun encode(): JsonElement {
        // The asset and the optional duration info are converted by toBaseMessageOutput, so
        // CommonMessageDataSerializer sets the JSON shape rather than this class.
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageDataSerializer.serializer(),
            asset.toBaseMessageOutput(durationInfo)
        )
    }
}
