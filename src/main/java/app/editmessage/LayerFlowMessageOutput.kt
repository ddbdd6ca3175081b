package app.editmessage

import app.compose2.EditBase
import app.serializers.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.CommonMessageData
import kotlinx.serialization.json.JsonElement

data class LayerFlowMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?
) : EditBase() {
    /**
     * Encoded as the shared CommonMessageData shape, built from the asset and durationInfo, which
     * may be null.
     */
    override fun toPayload(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageData.serializer(),
            asset.toBaseMessageOutput(durationInfo)
        )
    }
}
