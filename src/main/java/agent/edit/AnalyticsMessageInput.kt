/*
 * Input for an analytics message: an asset record plus an optional prompt and color flag. b
 * returns the asset, and c encodes the options and selected asset fields into a JsonElement
 * through the shared Json instance.
 */
package agent.edit

import com.google.android.gms.internal.mlkit_common.K7_2
import json.JsonConfig
import kotlinx.serialization.json.JsonElement

data class AnalyticsMessageInput(
    val asset: AssetRecord,
    val prompt: String?,
    val useWholeColor: Boolean?
) : K7_2() {
    override fun b(): AssetRecord = asset

    /**
     * Each call builds a new source object, so the JSON holds the asset's mimeType, readiness and
     * url as they are at call time.
     */
    override fun c(): JsonElement {
        return JsonConfig.json.encodeToJsonElement(
            AnalyticsMessageInputSource.serializer(),
            AnalyticsMessageInputSource(
                imgMimeType = asset.mimeType,
                isReady = asset.isReady,
                prompt = prompt,
                useWholeColor = useWholeColor,
                url = asset.url
            )
        )
    }
}
