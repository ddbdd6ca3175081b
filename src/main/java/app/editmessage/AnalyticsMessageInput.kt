package app.editmessage

import com.google.android.gms.internal.mlkit_common.K7_2
import app.serializers.JsonHolder
import kotlinx.serialization.json.JsonElement

data class AnalyticsMessageInput(
    val asset: PictureAssetBase,
    val prompt: String?,
    val useWholeColor: Boolean?
) : K7_2() {
    override fun b(): PictureAssetBase = asset

    override fun c(): JsonElement {
        // Arguments are positional, so this order must match the DTO constructor, with asset.id
        // last as assetId.
        val dto = AnalyticsMessageInputDto(asset.url, asset.isNotSafe, prompt, useWholeColor, asset.id)
        return JsonHolder.json.encodeToJsonElement(AnalyticsMessageInputDto.Companion.serializer(), dto)
    }
}
