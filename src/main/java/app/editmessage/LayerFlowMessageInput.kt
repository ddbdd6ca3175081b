/*
 * Carries the request side of a layer-flow message. When encoded, it flattens itself together with
 * fields taken from its asset into the serializable payload.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement

data class LayerFlowMessageInput(
    override val asset: PictureAssetBase,
    val prompt: String?,
    val intentList: JsonElement,
    val finalResponse: String,
    val taskId: String?,
    val analyticsTotalTime: Long?
) : MessageInput() {

    override fun encode(): JsonElement {
        // The asset's URL, safety flag and id are copied into top-level payload fields.
        // analyticsTotalTime is written under the payload's analyticsTotalDuration field.
        return JsonHolder.json.encodeToJsonElement(LayerFlowMessageInputPayload.serializer(), LayerFlowMessageInputPayload(
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            assetId = asset.id,
            prompt = prompt,
            intentList = intentList,
            finalResponse = finalResponse,
            taskId = taskId,
            analyticsTotalDuration = analyticsTotalTime
        ))
    }
}
