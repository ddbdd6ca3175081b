/*
 * Pairs a picture asset with an optional prompt and whole-color flag. encode flattens them into
 * AnalyticsMessageInputDto JSON.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement

data class AnalyticsMessageInput(
    override val asset: PictureAssetBase,
    val prompt: String?,
    val useWholeColor: Boolean?
) : MessageInput() {

    override fun encode(): JsonElement {
        // Copies url, isNotSafe and id out of the asset.
        val dto = AnalyticsMessageInputDto(asset.url, asset.isNotSafe, prompt, useWholeColor, asset.id)
        return JsonHolder.json.encodeToJsonElement(AnalyticsMessageInputDto.Companion.serializer(), dto)
    }
}
