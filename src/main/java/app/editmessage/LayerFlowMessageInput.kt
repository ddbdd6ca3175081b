package app.editmessage

import app.serializers.JsonHolder
import com.google.android.gms.internal.mlkit_common.K7_2
import kotlinx.serialization.json.JsonElement

data class LayerFlowMessageInput(
    val asset: PictureAssetBase,
    val prompt: String?,
    val intentList: JsonElement,
    val finalResponse: String,
    val taskId: String?,
    val analyticsTotalTime: Long?
) : K7_2() {
    override fun b(): PictureAssetBase = asset

    /**
     * Flattens the asset into url, is_not_safe and asset_id, and writes analyticsTotalTime under
     * the analytics_total_duration key.
     */
    override fun c(): JsonElement {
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
